/*
 * Maps the five positions 0 to 4 to HomeFragment, TeaFragment, YushouFragment, ShopFragment and
 * MineFragment, giving each a new instance and a tag taken from its class's simple name. Both
 * methods fall back to HomeFragment for any other position, so a fragment and its tag always come
 * from the same class.
 */
package com.garteno.teacity.widget.fragmentnavigator;

import android.support.v4.app.Fragment;

import com.garteno.teacity.fragment.HomeFragment;
import com.garteno.teacity.fragment.MineFragment;
import com.garteno.teacity.fragment.ShopFragment;
import com.garteno.teacity.fragment.TeaFragment;
import com.garteno.teacity.fragment.YushouFragment;

public class HomeNavigatorAdapter implements FragmentNavigatorAdapter {

    @Override
    public Fragment onCreateFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new TeaFragment();

                break;
            case 2:
                fragment = new YushouFragment();
                break;
            case 3:
                fragment = new ShopFragment();
                break;
            case 4:
                fragment = new MineFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        return fragment;
    }

    @Override
    public String getTag(int position) {
        String tag;
        switch (position) {
            case 0:
                tag = HomeFragment.class.getSimpleName();
                break;
            case 1:
                tag = TeaFragment.class.getSimpleName();
                break;
            case 2:
                tag = YushouFragment.class.getSimpleName();
                break;
            case 3:
                tag = ShopFragment.class.getSimpleName();
                break;
            case 4:
                tag = MineFragment.class.getSimpleName();
                break;
            default:
                tag = HomeFragment.class.getSimpleName();
                break;
        }
        return tag;
    }

    @Override
    public int getCount() {
        return 5;
    }
}
