/*
 * Shows one image and one message whose resource ids are passed at creation: newInstance stores
 * both ids in the argument bundle, and onViewCreated reads them back and applies them to the bound
 * image and text views once super.onViewCreated has returned.
 */
package com.galvevo.food.presentation.onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.galvevo.food.R;
import com.galvevo.food.presentation.BaseFragment;

public class PlaceholderFragment
    extends BaseFragment
{

    @BindView(R.id.iv_image)
    ImageView ivImage;

    @BindView(R.id.tv_message)
    TextView tvMessage;


    public static PlaceholderFragment newInstance(int imageResource, int messageResource)
    {
        // Fragments are built through this factory so that the ids ride in the arguments and are
        // available again when the system recreates the fragment.
        PlaceholderFragment fragment = new PlaceholderFragment();

        Bundle args = new Bundle();
        args.putInt("arg_image_resource", imageResource);
        args.putInt("arg_message_resource", messageResource);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_placeholder;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is only non-null when arguments were set, as newInstance does; a missing
        // key reads as 0.
        ivImage.setImageResource(getArguments().getInt("arg_image_resource"));
        tvMessage.setText(getArguments().getInt("arg_message_resource"));
    }

}
