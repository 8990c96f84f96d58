/*
 * Stand-in for the knowledge-base module, which is not part of this program: a plain screen in
 * its tab.
 */
package com.belvodex.hmp_knowledge_base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.belvodex.hmp_003.R;

public class KnowledgeBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_base);
    }
}
