/*
 * Shows the result text of a finished assessment stage, received as a serialized
 * TrainStageSectionInfo, inside the base activity's container. When the stored user sex is "1",
 * the icon, the secondary button background and the primary button text switch to alternate
 * resources. Either button starts UserTrainStageActivity for the same stage with type "0" and
 * closes this screen.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TrainStageSectionInfo;

public class UserTestResultActivity extends HHSoftBaseActivity implements View.OnClickListener {
    private TextView resultText;
    private TextView resultIcon;
    private TextView secondaryButton, primaryButton;

    /**
     * Must arrive in the intent under "TrainStageSectionInfo"; buildResultView and both buttons
     * read it.
     */
    private TrainStageSectionInfo stageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.indong_study_assessment_result);
        stageInfo = (TrainStageSectionInfo) getIntent().getSerializableExtra("TrainStageSectionInfo");

        // Views are built before bindClickListeners, which uses the button fields assigned here.
        buildResultView();
        bindClickListeners();
    }

    /*
     * UI binding */
    private void bindClickListeners() {
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    private void buildResultView() {
        View resultView = View.inflate(getPageContext(), R.layout.container_result_view, null);
        containerView().addView(resultView);

        resultIcon = (TextView) resultView.findViewById(R.id.tv_result_icon);
        resultText = (TextView) resultView.findViewById(R.id.tv_quiz_result_text);
        primaryButton = (TextView) resultView.findViewById(R.id.tv_do_exercises);
        secondaryButton = (TextView) resultView.findViewById(R.id.tv_post_my_journal);
        resultText.setText(stageInfo.getReaultStr());

        String sex = UserPrefs.getSex(getPageContext());
        // Only sex "1" changes the styling; any other value, or none stored, keeps the layout's
        // defaults.
        if ("1".equals(sex)) {
            secondaryButton.setBackground(ContextCompat.getDrawable(getPageContext(), R.mipmap.button_shape_add_purple));
            resultIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.indong_test_purple_icon, 0, 0);
            primaryButton.setText(getPageContext().getString(R.string.indong_study_nextday_study));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cases send the same stage ID, stage name and type "0", then call finish so this
            // result screen leaves the back stack.
            case R.id.tv_do_exercises:
                Intent trainIntent = new Intent(getPageContext(), UserTrainStageActivity.class);
                trainIntent.putExtra("trainStageID", stageInfo.getTrainStageID());
                trainIntent.putExtra("stageName", stageInfo.getStageName());
                trainIntent.putExtra("type", "0");
                startActivity(trainIntent);
                finish();

                break;
            case R.id.tv_post_my_journal:
                Intent postIntent = new Intent(getPageContext(), UserTrainStageActivity.class);
                postIntent.putExtra("trainStageID", stageInfo.getTrainStageID());
                postIntent.putExtra("stageName", stageInfo.getStageName());
                postIntent.putExtra("type", "0");
                startActivity(postIntent);
                finish();

                break;
        }
    }
}
