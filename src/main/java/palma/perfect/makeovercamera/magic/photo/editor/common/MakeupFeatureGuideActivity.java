/*
 * Runs a three-page onboarding pager and records the first launch in preferences. initData builds
 * the three FeatureGuideModel pages in order. It then creates or recovers one FeatureGuideFragment
 * per page and installs them in a FragmentPagerAdapter. A page listener moves the highlighted dot
 * and calls scheduleRestart on the fragment coming into view. Fragments report back through
 * GuideActionListener, where onSkip closes the activity, while Back does nothing.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.makeup.library.common.ui.BaseFragmentActivity;
import com.makeup.library.common.util.DebugLog;

import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.FeatureGuideModel;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;

public class MakeupFeatureGuideActivity extends BaseFragmentActivity implements GuideActionListener {

    /**
     * Kept as fields so the page listener can reach each page's fragment by position. They are set
     * in createFragments, which runs before the listener is attached.
     */
    private FeatureGuideFragment firstGuideFragment, secondGuideFragment, thirdGuideFragment;
    /**
     * Index i holds the model for page i. findOrCreateGuideFragment reads it by index, so the list
     * must be filled before the fragments are built.
     */
    private ArrayList<FeatureGuideModel> guideModels = new ArrayList<>();

    private ImageView dotOne, dotTwo, dotThree;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Stores the first-launch flag as soon as initData runs, before any view setup.
        PreferenceHelper.setFirstLaunch(this, true);
        // Only the last page gets Timeline.LAST and the create_your_perfect_photo text; the first
        // two pages use the skip text.
        FeatureGuideModel featureGuideModel = new FeatureGuideModel(
                R.raw.onboarding_sculpt_new,
                R.string.skip,
                R.string.feature_guide_content_sculpt,
                FeatureGuideModel.Timeline.FIRST
        );
        guideModels.add(featureGuideModel);
        FeatureGuideModel featureGuideModel1 = new FeatureGuideModel(
                R.raw.onboarding_firm_new,
                R.string.skip,
                R.string.feature_guide_content_firm,
                FeatureGuideModel.Timeline.NORMAL
        );
        guideModels.add(featureGuideModel1);

        FeatureGuideModel featureGuideModel2 = new FeatureGuideModel(
                R.raw.onboarding_bokeh_new,
                R.string.create_your_perfect_photo,
                R.string.feature_guide_content_boken,
                FeatureGuideModel.Timeline.LAST
        );
        guideModels.add(featureGuideModel2);

        dotOne = (ImageView) findViewById(R.id.v_point_1);
        dotTwo = (ImageView) findViewById(R.id.v_point_2);
        dotThree = (ImageView) findViewById(R.id.v_point_3);

        ViewPager viewPager = findViewById(R.id.view_pager);

        // The fragments are handed over before setAdapter, so getCount already returns 3, not 0,
        // when the pager first asks.
        FeatureGuidePagerAdapter featureGuidePagerAdapter = new FeatureGuidePagerAdapter(getSupportFragmentManager());
        featureGuidePagerAdapter.setFragments(createFragments());
        viewPager.setAdapter(featureGuidePagerAdapter);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left-hand page and positionOffset runs from 0 toward 1 as the
                // next page slides in. For example, position 0 with offset 0.3 restarts the second
                // page.
                DebugLog.d("xxx","po" + position + ",positionOffset" + positionOffset);
                // Restart the page that is coming into view while swiping
                if(position == 0 && positionOffset < 0.5){
                    secondGuideFragment.scheduleRestart();
                }else if(position == 1){
                    // On page 1 either half of a swipe restarts the third page. At an offset of
                    // exactly 0.5 neither branch runs.
                    if(positionOffset < 0.5)
                        thirdGuideFragment.scheduleRestart();
                    else if(positionOffset > 0.5){
                        thirdGuideFragment.scheduleRestart();
                    }
                }else if(position == 2 && positionOffset > 0.5){
                    secondGuideFragment.scheduleRestart();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The current page's dot gets the gray drawable and the other two get the white
                // one, then that page's fragment is rescheduled.
                switch (position) {
                    case 0:
                        dotOne.setImageResource(R.drawable.bg_circle_gray_guide2);
                        dotTwo.setImageResource(R.drawable.bg_circle_white_guide2);
                        dotThree.setImageResource(R.drawable.bg_circle_white_guide2);
                        firstGuideFragment.scheduleRestart();
                        break;
                    case 1:
                        dotOne.setImageResource(R.drawable.bg_circle_white_guide2);
                        dotTwo.setImageResource(R.drawable.bg_circle_gray_guide2);
                        dotThree.setImageResource(R.drawable.bg_circle_white_guide2);
                        secondGuideFragment.scheduleRestart();
                        break;
                    case 2:
                        dotOne.setImageResource(R.drawable.bg_circle_white_guide2);
                        dotTwo.setImageResource(R.drawable.bg_circle_white_guide2);
                        dotThree.setImageResource(R.drawable.bg_circle_gray_guide2);
                        thirdGuideFragment.scheduleRestart();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feture_guide;
    }

    @Override
    protected void initWidgets() {

    }

    @Override
    public void onBackPressed() {
        // Swallows Back, so the guide cannot be dismissed that way.
        return;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentThreadTimeMillis is CPU time used by the calling thread, not wall-clock time
        // since launch.
        DebugLog.d("","app start times:" + SystemClock.currentThreadTimeMillis());
    }

    /**
     * Also fills the three fragment fields used by the page listener. It attaches this activity as
     * listener to every fragment, including restored ones, since a restored fragment carries no
     * listener from this instance.
     */
    private ArrayList<Fragment> createFragments(){
        ArrayList<Fragment> fragments = new ArrayList<>();
        firstGuideFragment = findOrCreateGuideFragment(0);
        secondGuideFragment = findOrCreateGuideFragment(1);
        thirdGuideFragment = findOrCreateGuideFragment(2);
        firstGuideFragment.setListener(this);
        secondGuideFragment.setListener(this);
        thirdGuideFragment.setListener(this);
        fragments.add(firstGuideFragment);
        fragments.add(secondGuideFragment);
        fragments.add(thirdGuideFragment);
        return fragments;
    }

    /**
     * Returns the fragment the pager restored for this index, or a new one if none exists.
     */
    private FeatureGuideFragment findOrCreateGuideFragment(int index){
        // Matches the tag FragmentPagerAdapter gives its fragments: container id plus item id,
        // where the default item id is the position. After recreation this returns the fragment
        // the manager already restored instead of adding a duplicate.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
        if(restored instanceof FeatureGuideFragment){
            return (FeatureGuideFragment) restored;
        }
        // An index past the last model throws IndexOutOfBoundsException.
        return FeatureGuideFragment.newInstance(guideModels.get(index));
    }

    @Override
    public void onSkip() {
        finish();
    }

    /**
     * Serves the fixed list of pages in the order passed to setFragments.
     */
    class FeatureGuidePagerAdapter extends FragmentPagerAdapter{

        ArrayList<Fragment> fragments;
        public FeatureGuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(ArrayList<Fragment> fragments){
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // Reports no pages until setFragments has been called.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Builds the same "android:switcher:" tag format as findOrCreateGuideFragment, using
         * getItemId for the index.
         */
        public String makeFragmentTag(int viewPagerId,int index){
            return "android:switcher:"+viewPagerId+":" + getItemId(index);
        }
    }
}
