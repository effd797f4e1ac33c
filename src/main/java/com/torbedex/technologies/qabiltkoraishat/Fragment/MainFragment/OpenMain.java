/*
 * Declares one no-argument callback, openMainFragment, for implementers.
 */
package com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment;

public interface OpenMain {
    void openMainFragment();
}
