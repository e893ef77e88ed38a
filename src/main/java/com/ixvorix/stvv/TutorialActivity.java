/*
 * Shows a full-screen, four-page onboarding pager and then sends the user into the app according
 * to the stored profile. onCreate sets the window flags and language, inflates the layout, binds
 * the views, records the skipTutorial preference and wires up the pager. It also connects the
 * circle indicator and a listener that shows the done button only on the last page. The inner
 * adapter builds each page from TutorialPageEnum, whose constant order is the page order. Tapping
 * done, or confirming the dialog that the back key opens, runs exitTutorial, which reads the
 * profile from the local database and starts the next screen before finishing this one.
 */
package com.ixvorix.stvv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity extends AppCompatActivity {

    /**
     * The done button uses PAGES - 1 as the last index, while the adapter counts enum constants;
     * the two must stay equal, here 4, or the button appears on the wrong page or never.
     */
    private static final int PAGES = 4;

    @BindView(R.id.vpTutorial)
    ViewPager vpTutorial;

    @BindView(R.id.cpiTutorialPage)
    CirclePageIndicator cipPageIndicator;

    @BindView(R.id.btnDone)
    Button btnEndTutorial;

    private Context context;

    /**
     * Each constant is one page, in declaration order: position 0 maps to TUTORIAL_1 and position
     * 3 to TUTORIAL_6. An image id of 0 means the page sets no picture, and every constant here
     * has 0.
     */
    private enum TutorialPageEnum {
        TUTORIAL_1(R.string.tutorial_title_1, R.string.tutorial_message_1, 0),
        TUTORIAL_2(R.string.tutorial_title_2, R.string.tutorial_message_2, 0),
        TUTORIAL_3(R.string.tutorial_title_3, R.string.tutorial_message_3, 0),
        TUTORIAL_6(R.string.tutorial_title_6, R.string.tutorial_message_6, 0);

        private int mTitleResId;
        private int mMessageResId;
        private int mImageResId;

        TutorialPageEnum(int titleResId, int messageResId, int imageResId) {
            mTitleResId = titleResId;
            mMessageResId = messageResId;
            mImageResId = imageResId;
        }

        public int getTitleResId() {
            return mTitleResId;
        }

        public int getMessageResId() {
            return mMessageResId;
        }

        public int getImageResId() {
            return mImageResId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // set language thru cache
        StadiaCacheMain.checkAndSetLanguage(this);

        // Inflated after the language is applied, so the layout's strings come out in the chosen
        // locale.
        setContentView(R.layout.activity_tutorial);

        // Fills the @BindView fields; they are null before this call, so nothing above may touch
        // them.
        ButterKnife.bind(this);

        // Kept for the skip dialog built in onKeyDown, which needs an activity context.
        this.context = this;

        // record in tutorial as skip-able
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("skipTutorial", true).apply();

        // set adapter for view pager
        vpTutorial.setAdapter(new TutorialViewPagerAdapter(context));

        // set adapter for view indicator on view pager
        cipPageIndicator.setViewPager(vpTutorial);
        // listen to page selection to show the done button on last page
        cipPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With PAGES at 4, position 3 shows the button and positions 0 to 2 hide it;
                // INVISIBLE keeps its space in the layout, so the page does not shift.
                btnEndTutorial.setVisibility(position == (PAGES - 1) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the foreground state to StadiaApp and is paired with activityPaused in onPause.
        StadiaApp.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        StadiaApp.activityPaused();
    }

    /**
     * Inflates a fresh page view for each position the pager asks for and uses that view itself as
     * the page key.
     */
    private class TutorialViewPagerAdapter extends PagerAdapter {

        private Context mContext;

        public TutorialViewPagerAdapter(Context context) {
            mContext = context;
        }


        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            LayoutInflater inflater = LayoutInflater.from(mContext);

            // attachToRoot is false so the pager's layout params are applied, and the view is
            // added explicitly below, as the pager expects.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_page, collection, false);

            TextView tvTutorialTitle = layout.findViewById(R.id.tvTutorialTitle);
            tvTutorialTitle.setText(getPageTitle(position));

            TextView tvTutorialMessage = layout.findViewById(R.id.tvTutorialMessage);
            tvTutorialMessage.setText(getPageMessage(position));

            int image = getPageImage(position);
            // Zero marks a page with no image, so in that case the image view keeps whatever the
            // layout gives it.
            if (image != 0) {
                ImageView ivTutorialImage = layout.findViewById(R.id.ivTutorialImage);
                ivTutorialImage.setImageResource(image);
            }

            collection.addView(layout);
            // The returned object is matched back to its view by identity in isViewFromObject and
            // removed again in destroyItem.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // The page count follows the enum, not PAGES.
            return TutorialPageEnum.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be 0 to 3; an index outside the enum throws
            // ArrayIndexOutOfBoundsException.
            TutorialPageEnum customPagerEnum = TutorialPageEnum.values()[position];
            return mContext.getString(customPagerEnum.getTitleResId());
        }

        public CharSequence getPageMessage(int position) {
            TutorialPageEnum customPagerEnum = TutorialPageEnum.values()[position];
            return mContext.getString(customPagerEnum.getMessageResId());
        }

        public int getPageImage(int position) {
            return TutorialPageEnum.values()[position].getImageResId();
        }
    }

    /*
    BUTTON CLICK
     */
    @OnClick(R.id.btnDone)
    public void exitTutorial() {
        // Routes on the stored profile. No profile goes to WelcomeActivity, and a profile with a
        // null or empty email goes to RegSuccessActivity. An activated email goes to StadiaHome
        // and an unactivated one to WelcomeActivity. Every branch finishes this activity, so back
        // does not return to the tutorial.
        IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        ProfileBean profile = databaseHelper.getProfile(db);
        // The helper is closed before routing; only the profile already read is used after this.
        databaseHelper.close();

        if (profile != null) {

            if (profile.getEmail() != null && !"".equals(profile.getEmail())) {
                if (profile.isActivated()) {
                    startActivity(new Intent(this, StadiaHome.class));
                    finish();
                } else { // email is not yet activated, go to welcome
                    startActivity(new Intent(this, WelcomeActivity.class));
                    finish();
                }
            } else { // no email, go to success
                startActivity(new Intent(this, RegSuccessActivity.class));
                finish();
            }
        } else { // no profile
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here: instead of leaving, it asks whether to skip, and Skip runs
            // the same exit path as the done button.
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.tutorial_skip_title))
                    .setPositiveButton(getString(R.string.skip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // performClick fires the bound click listener even while the button is
                            // invisible, so skipping from any page reaches exitTutorial.
                            btnEndTutorial.performClick();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create().show();
            // Returning true stops the default back handling, so the activity stays open when
            // Cancel is chosen.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
