/*
 * Connects the two WelcomeActivity fields to their views. bind looks up each required id in the
 * source and casts it to the field's type, and unbind sets both fields back to null.
 */
package com.braralor.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.braralor.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.splash_root, "field 'splashRoot'");
        target.splashRoot = (ImageView) finder.castView(view, R.id.splash_root, "field 'splashRoot'");
        view = finder.findRequiredView(source, R.id.activity_welcome, "field 'activityWelcome'");
        target.activityWelcome = (RelativeLayout) finder.castView(view, R.id.activity_welcome, "field 'activityWelcome'");
    }

    @Override
    public void unbind(T target) {
        target.splashRoot = null;
        target.activityWelcome = null;
    }
}
