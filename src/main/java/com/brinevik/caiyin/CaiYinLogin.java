/*
 * Declares a marker annotation with no elements and no retention or target settings.
 */
package com.brinevik.caiyin;

public @interface CaiYinLogin {
}
