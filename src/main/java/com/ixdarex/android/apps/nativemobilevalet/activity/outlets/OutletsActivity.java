package com.ixdarex.android.apps.nativemobilevalet.activity.outlets;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.object.Outlet;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.table_pairing.TablePairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.OutletsAdapter;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import java.util.ArrayList;

/**
 * Lists outlets to pick from: those of the outlet-content section in
 * PropertyUtils.mSelectedInteractiveSection, or every outlet in table builds, which start here. A
 * pick opens the outlet; in table builds it opens the table pairing for that outlet first.
 */
public class OutletsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private Section mSection = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar);
        FrameLayout content_container = (FrameLayout) findViewById(R.id.content_container);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        content_container.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this);
        mNavPresenter.onViewCreated(!BuildConfig.IS_Table);

        if (!BuildConfig.IS_Table)
            mSection = PropertyUtils.mSelectedInteractiveSection;
        SkinUtils.setBackgroundColor(recyclerView, SkinColorType.Tertiary6);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so updated content shows.
        recyclerView.setAdapter(new OutletsAdapter(this, ((MobileValetApp) getApplication()).picasso, getOutlets()));
    }

    private ArrayList<Outlet> getOutlets() {
        if (mSection == null)
            return ContentManager.getOutlets();

        ArrayList<Outlet> outlets = new ArrayList<>();
        if (mSection.sectionOutlets != null) {
            for (JsonElement outletCode : mSection.sectionOutlets) {
                Outlet outlet = ContentManager.getOutlet(outletCode.getAsString());
                if (outlet != null)
                    outlets.add(outlet);
            }
        }
        return outlets;
    }

    /**
     * True when this screen lists the outlets of the given section.
     */
    public boolean checkMatch(String sectionCode) {
        return mSection != null && mSection.code != null && mSection.code.equals(sectionCode);
    }

    public void onOutletSelected(View view, Outlet outlet, int position) {
        if (BuildConfig.IS_Table) {
            PropertyUtils.mSelectedOutlet = outlet;
            PropertyUtils.mSelectedOutletIndex = position;
            startNextActivity(TablePairingActivity.class);
        } else {
            loadOutletActivity(outlet.code, null, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
