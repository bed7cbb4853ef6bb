/*
 * Stand-in for the published recyclerview-binder library (jp.satorufujiwara:recyclerview-binder),
 * which Maven Central does not serve. Written from this app's callers only.
 */
package jp.satorufujiwara.binder;

/**
 * A group of rows in a binder adapter. Sections are shown in ascending order of position().
 */
public interface Section {

    int position();
}
