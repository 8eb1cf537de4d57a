/*
 * Reads the paper id, type and tech id from the intent and asks CommonDataLoader for that paper in
 * the current box. On success it flattens every group's question ids into questionWrappers, keeps
 * a parallel list of group names, and sets a pager adapter that builds one centred TextView per
 * question. On failure it shows the error page, and a tap on it hides the page and loads again.
 * Theme changes restyle the pages already attached, and new pages are styled as they are built.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.dataconverter.ExerciseReportDataConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷 Activity: loads the paper (ActUtils.toPaperAct's extras) and shows one page per question, in
 * the paper's order. The question texts are not part of this program, so a page shows the
 * question's number and its group's name.
 */
public class PaperActivity extends BaseQuestionActivity {

    /**
     * A missing extra reads as 0, and loadPaper sends this id to the loader as a string.
     */
    private long mPaperId;
    /** As ActUtils.toPaperAct passes them; nothing in this program reads them yet. */
    private int mPaperType;
    private long mTechId;
    /** The group name of each question, in questionWrappers' order. */
    private List<String> mGroupNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setType(TYPE_EXERCISE_PAPER);
        mPaperId = getIntent().getLongExtra("paperId", 0);
        mPaperType = getIntent().getIntExtra("paperType", 0);
        mTechId = getIntent().getLongExtra("techId", 0);
        // A tap reaches this listener only through the error page's inner view. It hides the
        // message and repeats the same request.
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPage.show(false);
                loadPaper();
            }
        });
        loadPaper();
    }

    private void loadPaper() {
        // The paper is fetched for the box that EduPrefStore holds as current. The handler below
        // receives either the PaperContent or a DataFailType.
        CommonDataLoader.getInstance().loadPaper(String.valueOf(mPaperId),
                EduPrefStore.getInstance().getCurrentBoxId(this), this, this,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object object) {
                        PaperContent paper = (PaperContent) object;
                        // A null or empty question-id string counts as an empty paper. It takes
                        // the failure path, so no pages are built and the no-content message is
                        // shown.
                        if (TextUtils.isEmpty(ExerciseReportDataConverter.getPaperQuestionIds(paper))) {
                            onDataFail(DataFailType.DATA_EMPTY);
                            return;
                        }
                        // A missing paper_info leaves the title null rather than failing the load.
                        mTitle = paper.paper_info == null ? null : paper.paper_info.title;
                        // Groups A with ids [11, 12] and B with [13] give three pages: 0 is 11 in
                        // A, 1 is 12 in A, and 2 is 13 in B. Index i of questionWrappers and of
                        // mGroupNames always names the same question.
                        for (PaperContent.Group group : paper.question_list.group_list) {
                            for (Long questionId : group.question_id_list) {
                                QuestionWrapper wrapper = new QuestionWrapper();
                                wrapper.questionId = questionId;
                                questionWrappers.add(wrapper);
                                mGroupNames.add(group.group_name);
                            }
                        }
                        // The adapter is set only after both lists are full, because getCount and
                        // instantiateItem read them.
                        practicesViewPager.setAdapter(new PagesAdapter());
                        attachKeyboardListeners();
                        // Runs the page-selection work for the page shown first, so its collection
                        // state is set without waiting for a swipe.
                        onPageSelected(practicesViewPager.getCurrentItem());
                    }

                    @Override
                    public void onDataFail(DataFailType dataFailType) {
                        // DATA_NO_NET shows the no-net text, DATA_EMPTY shows the no-content text,
                        // and every other type shows the unknown-error text.
                        int message = dataFailType == DataFailType.DATA_NO_NET ? R.string.common_no_net
                                : dataFailType == DataFailType.DATA_EMPTY ? R.string.common_no_content
                                : R.string.common_unknown_error;
                        // The text shown is the message, then a comma, then the retry string.
                        mErrorPage.setErrorDest(getResources().getString(message))
                                .appendDest(",")
                                .appendDest(getResources().getString(R.string.retry))
                                .show(true);
                    }
                });
    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the collection state for the question now at position.
        initPopSettingCollection(position);
        verifyQuestionIsCollect();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Only the pages the pager currently holds are children here. Each child is a TextView
        // made by PagesAdapter; later pages get the theme in instantiateItem.
        for (int i = 0; i < practicesViewPager.getChildCount(); i++) {
            applyPageTheme((TextView) practicesViewPager.getChildAt(i));
        }
    }

    /** The page text follows the day/night theme and the text size of the settings menu. */
    private void applyPageTheme(TextView page) {
        getThemePlugin().applyTextColor(page, R.color.question_page_text);
        // With a single argument, setTextSize takes scaled pixels.
        page.setTextSize(EduPrefStore.getInstance().getFontSize(this));
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return questionWrappers.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setGravity(Gravity.CENTER);
            // The page number is 1-based. In the example above, position 2 shows 3 and group B.
            page.setText(getString(R.string.question_page, position + 1, mGroupNames.get(position)));
            applyPageTheme(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object returned by instantiateItem, so removal and
            // isViewFromObject work by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
