package com.belvodex.hmp_base_to_003_004.activity;

/**
 * The repair task of the manager's order screens (extra "RepairTaskId"); it shows the same
 * read-only detail as TaskDetailActivity.
 */
public class TaskDetailChangeActivity extends TaskDetailActivity {
}
