/*
 * Supplies a fragment and a tag for each position, plus the total count.
 */
package com.garteno.teacity.widget.fragmentnavigator;

import android.support.v4.app.Fragment;

public interface FragmentNavigatorAdapter
{
    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
