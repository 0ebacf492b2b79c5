/*
 * Feeds a FragmentStatePagerAdapter from a list of More cards, creating one CardFragment per card
 * through CardFragment.getInstance. It keeps the fragment list and the card list side by side, so
 * position n in one matches card n in the other. addCardList appends to both lists, and
 * setCardList replaces both. setFragments swaps only the fragments. None of these methods notify
 * the pager, so a new count shows only after notifyDataSetChanged.
 */
package com.belvavia.ijb.common.widget.cardpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvavia.ijb.mvp.model.bean.More;

import java.util.ArrayList;
import java.util.List;

//通过这个适配器可以很方便的设置新的数据源
public class CardPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;
    /**
     * Holds the caller's own list by reference, so a later addCardList also appends to the list
     * passed in here.
     */
    private List<More> mPostList;

    public CardPagerAdapter(FragmentManager fm, List<More> cards) {
        super(fm);
        mFragments = new ArrayList<Fragment>();
        for(More card : cards) {
            mFragments.add(CardFragment.getInstance(card));
        }
        mPostList = cards;
    }

    /**
     * Appends one fragment per card. With 3 cards already held and 2 added, getCount goes from 3
     * to 5 and positions 3 and 4 hold the new cards.
     */
    public void addCardList(List<More> cardList) {
        List<Fragment> list = new ArrayList<Fragment>();
        for(More card : cardList) {
            list.add(CardFragment.getInstance(card));
        }
        // Recreates the list if setFragments was given null.
        if(mFragments == null) {
            mFragments = new ArrayList<Fragment>();
        }
        mFragments.addAll(list);
        mPostList.addAll(cardList);
    }

    public List<More> getCardList() {
        return mPostList;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment instead of creating one, so the same instance is handed
        // back for a position.
        return mFragments.get(position);
    }

    public void setCardList(List<More> cardList) {
        List<Fragment> list = new ArrayList<Fragment>();
        for(More card : cardList) {
            list.add(CardFragment.getInstance(card));
        }
        mFragments = list;
        mPostList = cardList;
    }

    /**
     * Replaces only the fragments; mPostList is left as it was, so the two lists can fall out of
     * step.
     */
    public void setFragments(List<Fragment> fragments) {
        mFragments = fragments;
    }

}
