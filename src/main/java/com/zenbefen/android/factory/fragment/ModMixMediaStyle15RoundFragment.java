/*
 * Displays a channel logo in a rounded image and prepares an endless rotation for it. newInstance
 * puts the logo address into the arguments, and onCreateView loads that address into the image.
 * onStart builds a linear 20-second spin and leaves it unstarted on the view's tag for other code
 * to pick up.
 */
package com.zenbefen.android.factory.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.modmixmediastyle15.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;

public class ModMixMediaStyle15RoundFragment extends BaseFragment {
    private RoundedImageView channel_logo;
    private String logo;
    private ObjectAnimator animator;
    private WeakReference<ObjectAnimator> animatorWeakReference;

    public static ModMixMediaStyle15RoundFragment newInstance(String logo) {
        ModMixMediaStyle15RoundFragment fragment = new ModMixMediaStyle15RoundFragment();
        Bundle bundle = new Bundle();
        bundle.putString("logo", logo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = mLayoutInflater.inflate(R.layout.mixmedia15_round_layout, null);
        channel_logo = mContentView.findViewById(R.id.mixmedia15_channel_logo);
        logo = getArguments().getString("logo");
        // The image is requested at 180 by 90 dip, converted to pixels.
        ImageLoaderUtil.loadingImg(mContext, logo, channel_logo, Util.toDip(180), Util.toDip(90));
        return mContentView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Rotating from -1 to 359 spans exactly 360 degrees, so each restart lands on the same
        // angle and the spin shows no jump.
        animatorWeakReference = new WeakReference<>(ObjectAnimator.ofFloat(channel_logo, "rotation", new float[]{-1, 359}));

        animator = animatorWeakReference.get();
        animator.setDuration(20 * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        // Each onStart makes a new animator and overwrites the tag, so the tag holds the most
        // recent one; before the view exists, nothing is stored.
        if (getView() != null) {
            getView().setTag(R.id.tag_animator, animator);
        }

    }

}
