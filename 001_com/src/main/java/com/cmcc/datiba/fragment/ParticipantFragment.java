/*
 * Hosts the participation tab, which is a radio-button title bar over a ViewPager with three
 * pages: hold, returned and record, in that order. The two controls stay in sync through two
 * listeners. Checking a radio button moves the pager, and swiping the pager checks the matching
 * button. mCurrentPage holds the checked radio button id, not a page index, with 0 meaning none
 * yet. It lets initRadioGroup restore the previous choice when the view is rebuilt.
 */
package com.cmcc.datiba.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmcc.datiba.adapter.MyFragmentPagerAdapter;
import com.example.datiba.servey.R;

import java.util.ArrayList;

public class ParticipantFragment extends Fragment {
    /**
     * Radio button id of the selected tab; 0 means nothing has been selected yet. It is a field,
     * so it keeps its value across onCreateView calls on the same instance.
     */
    private int mCurrentPage = 0; 
    
    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    
    /**
     * These indexes must match the order in which initViewPager adds the fragments.
     */
    private static final int PAGE_HOLD = 0;
    private static final int PAGE_RETURN = 1;
    private static final int PAGE_RECORD = 2;
    
    public ParticipantFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = (View) inflater.inflate(R.layout.fragment_participant, container, false);
        
        setTitleText(view);
        
        // The pager is set up first because the check() call in initRadioGroup fires the listener,
        // which calls mViewPager.setCurrentItem.
        initViewPager(view);
        initRadioGroup(view);
        
        return view;
    }
    
    private void setTitleText(View v) {
        TextView textView = (TextView) v.findViewById(R.id.text_view_title_bar);
        textView.setText(R.string.title_fragment_participant);
    }
   
    private void initRadioGroup(View v) {
        mRadioGroup = (RadioGroup) v.findViewById(R.id.radioGroup_participant_title);
        mRadioGroup.setOnCheckedChangeListener(new OnRadioGroupCheckChangedListener());
        // On first creation the hold button is checked. Later the stored id is re-checked after
        // clearing mCurrentPage, so the listener moves the new pager to it.
        if (mCurrentPage == 0) {
        	mRadioGroup.check(R.id.radioButton_hold);
        }else {
	        int storedId = mCurrentPage;
	        mCurrentPage = 0;
	        mRadioGroup
	                .check(storedId);
       	}
    }
    
    private void initViewPager(View v) {
        // 初始化 viewPager
        mViewPager = (ViewPager) v.findViewById(R.id.viewPager);
        // List order defines the page indexes: hold 0, returned 1, record 2.
        ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
        HoldFragment fragmentA = new HoldFragment();
        ReturnedFragment fragmentB = new ReturnedFragment();
        RecordFragment fragmentC = new RecordFragment();
        
        fragmentsList.add(fragmentA);
        fragmentsList.add(fragmentB);
        fragmentsList.add(fragmentC);
        
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getFragmentManager(), fragmentsList));
        
        // 滑动切换页面时同步选中对应的按钮
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    
    private class OnRadioGroupCheckChangedListener implements RadioGroup.OnCheckedChangeListener {
        
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The inequality test skips work when the same id is reported again. When a swipe
            // triggers the check, the pager already shows the requested page.
            if (mCurrentPage != checkedId) {
                // 更改下面的 view pager 的内容
                mCurrentPage = checkedId;
                // Radio ids are mapped back to page indexes; an unknown id leaves the pager where
                // it is.
                switch (checkedId) {
                case R.id.radioButton_hold: // 保留未提交
                    mViewPager.setCurrentItem(PAGE_HOLD, true);
                    break;
                case R.id.radioButton_return: // 回收站
                    mViewPager.setCurrentItem(PAGE_RETURN, true);
                    break;
                case R.id.radioButton_record: // 提交记录
                    mViewPager.setCurrentItem(PAGE_RECORD, true);
                    break;
                default:
                    break;
                }
            }
        }
        
    }
    
    /*
     * ViewPager.OnPageChangeListener 监听 ViewPager 滑动切换
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        
        public MyOnPageChangeListener(){
        }
        
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Checks the matching button first, which runs onCheckedChanged, and then stores the
            // id, so mCurrentPage ends up equal to the checked button.
            switch (index) {
            case PAGE_HOLD:
                mRadioGroup.check(R.id.radioButton_hold);
                mCurrentPage = R.id.radioButton_hold;
                break;
            case PAGE_RETURN:
                mRadioGroup.check(R.id.radioButton_return);
                mCurrentPage = R.id.radioButton_return;
                break;
            case PAGE_RECORD:
                mRadioGroup.check(R.id.radioButton_record);
                mCurrentPage = R.id.radioButton_record;
                break;
            default:
                break;
            }
        }
    }
}
