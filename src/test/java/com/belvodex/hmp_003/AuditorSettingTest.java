package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.AskforTaskActivity;
import com.belvodex.hmp_003.activity.MaintainSetUpActivity;
import com.belvodex.hmp_003.util.selectuser.KeyValueRadioButton;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The applicant's default auditors: one group per kind of application, saved when the
 * screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditorSettingTest extends AppTestBase {

    private static KeyValueRadioButton radio(View view, String value) {
        if (view instanceof KeyValueRadioButton && value.equals(((KeyValueRadioButton) view).getValue())) {
            return (KeyValueRadioButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                KeyValueRadioButton found = radio(((ViewGroup) view).getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String auditorOf(String user, String relationType) {
        for (JsonElement e : backend.store.all("applicantAuditors")) {
            if (user.equals(e.getAsJsonObject().get("UserName").getAsString())
                    && relationType.equals(e.getAsJsonObject().get("RelationType").getAsString())) {
                return e.getAsJsonObject().get("Auditor").getAsString();
            }
        }
        return null;
    }

    @Test
    public void chosenAuditorsAreSavedOnLeavingAndShownCheckedAfter() {
        signIn("zhanzhang");
        ActivityController<MaintainSetUpActivity> controller = Robolectric.buildActivity(MaintainSetUpActivity.class).setup();
        flush();
        ViewGroup content = (ViewGroup) controller.get().findViewById(R.id.content_linearlayout);
        assertEquals("维修申请审核人", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("三包审核人", ((TextView) content.getChildAt(2)).getText().toString());
        radio(content.getChildAt(1), "jingli").performClick();
        radio(content.getChildAt(3), "fengongsi").performClick();

        controller.pause().stop().destroy();
        flush();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("jingli", auditorOf("zhanzhang", "1"));
        assertEquals("fengongsi", auditorOf("zhanzhang", "2"));

        MaintainSetUpActivity again = Robolectric.buildActivity(MaintainSetUpActivity.class).setup().get();
        flush();
        assertTrue(radio(again.findViewById(R.id.content_linearlayout), "jingli").isChecked());

        // a new repair request comes with the chosen auditor
        AskforTaskActivity request = Robolectric.buildActivity(AskforTaskActivity.class).setup().get();
        flush();
        assertTrue(radio(request.findViewById(R.id.choose_workers), "jingli").isChecked());
    }
}
