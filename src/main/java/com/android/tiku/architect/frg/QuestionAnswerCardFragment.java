package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.R;
import com.android.tiku.architect.activity.BaseQuestionActivity;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;

import java.util.ArrayList;

/**
 * Answer card of the question screen: one numbered cell per question and a submit button. Tapping
 * a cell moves the screen's pager to that question and closes the card, unless the card is itself
 * the pager's last page.
 */
public class QuestionAnswerCardFragment extends Fragment {

    private static final String ARG_WRAPPERS = "wrappers";
    private static final String ARG_TITLE = "title";
    private static final String ARG_IS_LAST_PAGE = "isLastPage";

    @Bind(R.id.answer_card_tv_title)
    TextView tvTitle;
    @Bind(R.id.answer_card_grid)
    GridView gridView;
    @Bind(R.id.answer_card_btn_submit)
    Button btnSubmit;

    private ArrayList<QuestionWrapper> mWrappers;
    private boolean mIsLastPage;
    private boolean mSubmitEnable;

    /**
     * @param isLastPage true when the card is shown as the last page of the pager, false when it
     *                   is laid over the questions
     */
    public static QuestionAnswerCardFragment newInstance(ArrayList<QuestionWrapper> wrappers,
                                                         String title, int type,
                                                         boolean isLastPage) {
        QuestionAnswerCardFragment fragment = new QuestionAnswerCardFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_WRAPPERS, wrappers);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_IS_LAST_PAGE, isLastPage);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWrappers = (ArrayList<QuestionWrapper>) getArguments().getSerializable(ARG_WRAPPERS);
        mIsLastPage = getArguments().getBoolean(ARG_IS_LAST_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_question_answer_card, container, false);
        ButterKnife.bind(this, view);
        tvTitle.setText(getArguments().getString(ARG_TITLE));
        btnSubmit.setEnabled(mSubmitEnable);
        gridView.setAdapter(new CardAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((BaseQuestionActivity) getActivity()).getViewPager().setCurrentItem(position);
                if (!mIsLastPage) {
                    // The screen added the card with a back stack entry.
                    getFragmentManager().popBackStack();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Kept until the view exists, so it may be called right after the card was added.
     */
    public void setSubmitBtnEnable(boolean isEnable) {
        mSubmitEnable = isEnable;
        if (btnSubmit != null) {
            btnSubmit.setEnabled(isEnable);
        }
    }

    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mWrappers.size();
        }

        @Override
        public Object getItem(int position) {
            return mWrappers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_answer_card, parent, false);
            }
            ((TextView) convertView).setText(String.valueOf(position + 1));
            return convertView;
        }
    }
}
