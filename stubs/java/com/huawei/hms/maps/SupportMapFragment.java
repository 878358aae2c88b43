/*
 * Part of the stand-in for HMS Map Kit (see HuaweiMap): a fragment holding a map. Its view is an
 * empty frame; once the view exists the map is handed to every getMapAsync callback, on the main
 * thread, and the map follows the view's size.
 */
package com.huawei.hms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final HuaweiMap map = new HuaweiMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean ready;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is drawn in this frame, unlike the Map Kit fragment, whose view renders the map.
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                map.setViewSize(right - left, bottom - top);
            }
        });
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks;
        synchronized (waiting) {
            ready = true;
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (OnMapReadyCallback callback : callbacks) {
            post(callback);
        }
    }

    @Override
    public void onDestroyView() {
        synchronized (waiting) {
            ready = false;
        }
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        synchronized (waiting) {
            if (!ready) {
                waiting.add(callback);
                return;
            }
        }
        post(callback);
    }

    private void post(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
