package com.belvodex.hmp_base_to_003_004.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_base_to_003_004.service.CommonService;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

/**
 * The customer's rating of the service: stars and a comment, posted to SaveCustomerRating; the
 * screen closes once it is saved. The order screens open it without extras.
 */
public class CustomerRatingActivity extends BaseActivity {
    private RatingBar ratingBar;
    private EditText comment;
    private View submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.base_customer_rating_activity);
        setTitleText(R.string.base_rating_title);
        hideRightButton();
        ratingBar = (RatingBar) findViewById(R.id.rating_score);
        comment = (EditText) findViewById(R.id.rating_comment);
        submit = findViewById(R.id.rating_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int score = Math.round(ratingBar.getRating());
                if (score < 1) {
                    Toast.makeText(CustomerRatingActivity.this, R.string.base_rating_need_score, Toast.LENGTH_SHORT).show();
                    return;
                }
                submit.setEnabled(false);
                showWaitLayer();
                new SaveTask(score, comment.getText().toString().trim()).executeTask();
            }
        });
    }

    private class SaveTask extends CustomAsyncTask<Void, Void, BaseInputEntity<String>> {
        private final int score;
        private final String text;

        SaveTask(int score, String text) {
            this.score = score;
            this.text = text;
        }

        @Override
        protected BaseInputEntity<String> doInBackground(Void... params) {
            return new CommonService(CustomerRatingActivity.this).saveCustomerRating(score, text);
        }

        @Override
        protected void onPostExecute(BaseInputEntity<String> result) {
            closeWaitLayer();
            super.onPostExecute(result);
            if (result == null || result.getMessage() == null && !"1".equals(result.getTag())) {
                Toast.makeText(CustomerRatingActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            } else if (!"1".equals(result.getTag())) {
                Toast.makeText(CustomerRatingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
            submit.setEnabled(true);
        }

        @Override
        public void onProcessingResult(BaseInputEntity<String> result) {
            Toast.makeText(CustomerRatingActivity.this, R.string.base_rating_saved, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
