/*
 * Shows one background category as a two-column grid of images listed by the server. newInstance
 * packs the category id and title into the arguments, onCreate reads the id, and onResume calls
 * loadBackgrounds through Retrofit until a response has filled the list and attached a
 * BackgroundAdapter. Each item is marked downloaded when a matching .jpg exists locally, and
 * selected when its name equals the background id saved in appHelper. Every onResume also syncs
 * the selection flags with the saved id, so a choice made on another screen shows up when the user
 * returns. Views are looked up through findCachedView, whose cache onDestroyView clears.
 */
package com.selravia.photo.phone.dialer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.models.BackgroundItem;
import com.selravia.photo.phone.dialer.network.ApiClient;
import com.selravia.photo.phone.dialer.network.ApiService;
import com.selravia.photo.phone.dialer.tabs.BackgroundAdapter;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundCategoryFragment extends Fragment {
    /**
     * Null until onCreate reads the arguments. loadBackgrounds asserts it is non-null.
     */
    private Integer categoryId;
    /**
     * Set only after the adapter is attached, so onResume keeps retrying the load until then.
     */
    private boolean loaded;
    private BackgroundAdapter adapter;
    /**
     * The same list object is passed to each new adapter. Each successful response clears it and
     * refills it in place.
     */
    private final ArrayList<BackgroundItem> backgrounds;
    /**
     * Kept so a pending request can be cancelled in onDestroy or after a failure.
     */
    private Call<JsonObject> call;
    /**
     * Maps a view id to the view found under getView(). An id missing from the layout is stored as
     * null, so it is looked up again next time.
     */
    private HashMap viewCache;

    public static final Companion companion = new Companion(null);




    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The keys "categoryID" and "categoryTitle" must match those read in onCreate.
         */
        public final BackgroundCategoryFragment newInstance(final int categoryId, String title) {
            Intrinsics.checkNotNullParameter(title, "title");
            BackgroundCategoryFragment fragment = new BackgroundCategoryFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("categoryID", categoryId);
            bundle.putString("categoryTitle", title);

            fragment.setArguments(bundle);
            return fragment;
        }
    }



    /**
     * The list exists from construction, so onResume can iterate it before any load has finished.
     */
    public BackgroundCategoryFragment() {
        this.backgrounds = new ArrayList();
    }

    private final void loadBackgrounds() {
        // createRetrofit builds a fresh Retrofit each time it is called, so each load gets its own
        // client.
        final Retrofit retrofit = ApiClient.clientFactory.createRetrofit();
        Intrinsics.checkNotNull(retrofit);

        final ApiService service = retrofit.create(ApiService.class);
        final Integer categoryId = this.categoryId;
        Intrinsics.checkNotNull(categoryId);
        // Stored in the field so that onDestroy and onFailure can cancel this exact request.
        call = service.fetchBackgrounds(categoryId);
        final Call<JsonObject> call = this.call;
        Intrinsics.checkNotNull(call);
        final Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                Intrinsics.checkNotNullParameter(response, "response");
                // With the view gone, loaded stays false and the next view's onResume loads again.
                if (BackgroundCategoryFragment.this.getView() == null) {
                    return;
                }
                try {
                    if (response.code() == 200) {
                        // Turns the Gson body back into JSON text and reads a "backgrounds" array
                        // of strings. A missing body or key raises JSONException.
                        final JSONArray names = new JSONObject(String.valueOf(response.body())).getJSONArray("backgrounds");
                        backgrounds.clear();
                        final int length = names.length();
                        for (int i = 0; i < length; ++i) {
                            final String name = names.getString(i);
                            Intrinsics.checkNotNullExpressionValue(name, "backgrounds.getString(i)");
                            // Each name serves as the item's id and its other text fields. For
                            // example, "sky" checks for "sky.jpg" in the background folder and is
                            // selected if the saved id is "sky".
                            backgrounds.add(new BackgroundItem(name, name, name, "BACKGROUND", MyApplication.hasDownloadedFile(name + ".jpg", "background"), Intrinsics.areEqual(MyApplication.appHelper.getBackgroundResourceId(), name)));
                            // get(i) is the item just added, because the list was cleared first. A
                            // saved background that is not on disk is not shown as selected.
                            if (!backgrounds.get(i).isDownloaded()) {
                                backgrounds.get(i).setSelected(false);
                            }
                        }
                        // With no context the list is still filled, but no adapter is attached and
                        // loaded stays false, so a later onResume loads again.
                        if (BackgroundCategoryFragment.this.getContext() != null) {
                            final Context context = BackgroundCategoryFragment.this.getContext();
                            Intrinsics.checkNotNull(context);
                            Intrinsics.checkNotNullExpressionValue(context, "context!!");
                            final Integer currentCategoryId = BackgroundCategoryFragment.this.categoryId;
                            Intrinsics.checkNotNull(currentCategoryId);
                            adapter = new BackgroundAdapter(context, backgrounds, currentCategoryId, BackgroundCategoryFragment.this, "Server");
                            final RecyclerView rv_backgrounds = (RecyclerView)BackgroundCategoryFragment.this.findCachedView(ViewIds.rv_backgrounds);
                            Intrinsics.checkNotNullExpressionValue(rv_backgrounds, "rv_backgrounds");
                            rv_backgrounds.setAdapter(adapter);
                            rv_backgrounds.setLayoutManager(new GridLayoutManager(context, 2));
                            loaded = true;
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body surfaces as an unchecked exception instead of being
                    // swallowed. The throw skips the line below, so the progress bar stays
                    // visible.
                    throw rethrowUnchecked(e);
                }
                // Hidden for any status code. A response other than 200 leaves the list unchanged
                // and loaded false.
                final ProgressBar progress = (ProgressBar)BackgroundCategoryFragment.this.findCachedView(ViewIds.progress);
                Intrinsics.checkNotNullExpressionValue(progress, "progress");
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                // A request cancelled in onDestroy fails after the view is gone.
                if (BackgroundCategoryFragment.this.getView() == null) {
                    return;
                }
                final ProgressBar progress = (ProgressBar)BackgroundCategoryFragment.this.findCachedView(ViewIds.progress);
                Intrinsics.checkNotNullExpressionValue(progress, "progress");
                progress.setVisibility(View.GONE);
                // Cancels the stored request after a failure, once the spinner is hidden.
                final Call pendingCall = BackgroundCategoryFragment.this.call;
                if (pendingCall != null) {
                    pendingCall.cancel();
                }
            }

            // Rethrows a checked exception unchanged without declaring it.
            @SuppressWarnings("unchecked")
            private <E extends Throwable> RuntimeException rethrowUnchecked(final Throwable throwable) throws E {
                throw (E) throwable;
            }
        };
        call.enqueue(callback);
    }

    @Override 
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments;
        if ((arguments = this.getArguments()) != null) {
            // Bundle.getInt returns 0 when the key is missing. The title is read but not kept.
            this.categoryId = arguments.getInt("categoryID");
            arguments.getString("categoryTitle");
        }
    }

    @Override 
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_background_category, viewGroup, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight. Its onFailure callback then returns early because
        // the view is gone.
        if (this.call != null) {
            final Call<JsonObject> call = this.call;
            call.cancel();
        }
    }

    @Override 
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so later lookups find the new view tree, and has the next view's
        // onResume load its list again.
        this.clearViewCache();
        this.loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        final String selectedBackground = MyApplication.appHelper.getBackgroundResourceId();
        // Counts positions in the list, which match the adapter's positions because the adapter
        // was built from this same list.
        int index = 0;
        final Iterator<BackgroundItem> iterator = this.backgrounds.iterator();
        while (iterator.hasNext()) {
            final BackgroundItem backgroundItem = iterator.next();
            // First clears each item that was selected, then marks the one matching the saved id.
            // An item that is in both states is redrawn twice and ends up selected.
            if (backgroundItem.isSelected()) {
                backgroundItem.setSelected(false);
                final RecyclerView.Adapter adapter = this.adapter;
                Intrinsics.checkNotNull(adapter);
                adapter.notifyItemChanged(index);
            }
            // Unlike the load step, this marks the item without checking whether its file is
            // downloaded.
            if (Intrinsics.areEqual(backgroundItem.getId(), selectedBackground)) {
                backgroundItem.setSelected(true);
                final RecyclerView.Adapter adapter2 = this.adapter;
                Intrinsics.checkNotNull(adapter2);
                adapter2.notifyItemChanged(index);
            }
            ++index;
        }
        // Loads at most once per view after success. Any exception from starting the load is
        // ignored, and the load is tried again on the next onResume.
        if (this.loaded) {
            return;
        }
        try {
            this.loadBackgrounds();
        }
        catch (Exception ignored) {

        }
    }

    @Override 
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Only empties the map. Later lookups then search the current view tree again.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns null without caching anything while the fragment has no view, for example before
     * onCreateView or after onDestroyView.
     */
    public View findCachedView(final int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view;
        if ((view = (View)this.viewCache.get(i)) == null) {
            if ((view = this.getView()) == null) {
                return null;
            }
            view = view.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
