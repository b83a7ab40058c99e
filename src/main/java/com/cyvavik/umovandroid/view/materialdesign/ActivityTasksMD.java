package com.cyvavik.umovandroid.view.materialdesign;

import com.cyvavik.umovandroid.view.ActivityTasksNew;

/**
 * Task list of the Material Design interface.
 */
public class ActivityTasksMD extends ActivityTasksNew {
}
