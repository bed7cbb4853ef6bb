/*
 * Stand-in for the published recyclerview-binder library (jp.satorufujiwara:recyclerview-binder),
 * which Maven Central does not serve. Written from this app's callers only.
 */
package jp.satorufujiwara.binder;

/**
 * The kind of view a binder makes. Binders with the same viewType() share recycled view holders,
 * so they must inflate the same layout and make the same holder class.
 */
public interface ViewType {

    int viewType();
}
