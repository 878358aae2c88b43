package com.galvevo.food.presentation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Abstract base for activities; adds nothing to AppCompatActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public BaseActivity() {
    }
}
