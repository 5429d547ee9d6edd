// Stand-in for FlycoTabLayout's tab listener (not served by a registry): only what the app calls.
package com.flyco.tablayout.listener;

/**
 * Lacks the library's onTabReselect.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);
}
