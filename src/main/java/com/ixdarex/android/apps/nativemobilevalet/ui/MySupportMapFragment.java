/*
 * A Google Maps SupportMapFragment that lays a transparent, full-size frame over the map view. The
 * frame reports each press and release to a listener. Touches still pass on to the map, so panning
 * and zooming keep working. A listener must be set with setListener before the user touches the
 * map.
 */
package com.ixdarex.android.apps.nativemobilevalet.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class MySupportMapFragment extends SupportMapFragment {

    /**
     * Callback raised at the start and end of each touch on the map. It takes no event details.
     */
    public interface OnTouchListener {
        public abstract void onTouch();
    }

    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The wrapper is added last, so it sits on top of the map's children and sees every touch
        // first.
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) view).addView(frameLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    /**
     * An inner, non-static class, so it reads the enclosing fragment's listener at the moment of
     * each touch.
     */
    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Press and release each call onTouch, so a single tap fires it twice, while move
            // events fire nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    mListener.onTouch();
                    break;
            }
            // The event is always forwarded, which lets the map handle the gesture as usual.
            return super.dispatchTouchEvent(event);
        }
    }

}
