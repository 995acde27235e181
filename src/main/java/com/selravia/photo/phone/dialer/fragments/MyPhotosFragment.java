/*
 * Lists the image files in the storage root's background folder whose names start with "my_" and
 * contain exactly one dot, and shows them through BackgroundAdapter in a grid. On each resume,
 * onResume moves the selection mark to the item whose id equals the app helper's current
 * background id, or builds the list with loadLocalBackgrounds if this view has no list yet.
 * launchCropper opens the cropper at 3:4, and onActivityResult writes the cropped image as a JPEG
 * into the same folder, then adds its item to the list half a second later on the main thread.
 * Views are found through findCachedView, an id-to-View map that onDestroyView clears along with
 * the list.
 */
package com.selravia.photo.phone.dialer.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.models.BackgroundItem;
import com.selravia.photo.phone.dialer.tabs.BackgroundAdapter;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the user's own cropped backgrounds in a two-column grid. Index 0 always holds an empty
 * placeholder item, and newly cropped photos are inserted at index 1, just after it. The list is
 * built once per view, guarded by initialized.
 */
public final class MyPhotosFragment extends Fragment {
   /**
    * Shared Factory instance, the only one, since Factory's constructor is private.
    */
   public static final MyPhotosFragment.Factory factory = new MyPhotosFragment.Factory();
   /**
    * Stays null when the fragment has no arguments; it is passed on to the adapter.
    */
   private Integer categoryId;
   private BackgroundAdapter adapter;
   private final ArrayList<BackgroundItem> items = new ArrayList<>();
   /**
    * Set only once an adapter is attached, so while it is false the next onResume builds the list
    * again.
    */
   private boolean initialized;
   /**
    * Maps view ids to views of the current view only; it is emptied when that view is destroyed.
    */
   private HashMap viewCache;

   /**
    * Counts '.' characters, so "my_12.jpg" gives 1 and "my_12.jpg.bak" gives 2.
    */
   private final int countDots(String s) {
      int length = s.length();
      int counter = 0;

      for (int index = 0; index < length; ++index) {
         if (s.charAt(index) == '.') {
            counter++;
         }
      }

      return counter;
   }

   // Collects the user's own cropped backgrounds ("my_" files) from the background folder.
   private final void loadLocalBackgrounds() {
      // mkdirs creates the folder on first use; if it still can't be listed, listFiles returns
      // null.
      File mydir = new File(MyApplication.mStorage.getRootPath() + "/background/");
      mydir.mkdirs();
      File[] files = mydir.listFiles();

      // A folder that can't be read lists no photos.
      for (File child : files == null ? new File[0] : files) {
         // Takes the text before the first dot, so "my_123.jpg" becomes "my_123".
         String name = StringsKt.split(child.getName(), new String[]{"."}, false, 0).get(0);
         // The prefix check ignores case, so "MY_" names match too.
         if (StringsKt.startsWith(child.getName(), "my_", true)) {
            // Names with more than one dot, such as "my_1.jpg.tmp", are skipped.
            if (this.countDots(child.getName()) == 1) {
               this.items.add(new BackgroundItem(name, name, name, "BACKGROUND", true, Objects.equals(MyApplication.appHelper.getBackgroundResourceId(), name)));
            }
         }
      }

      // Sorts by BackgroundItem's natural order before the placeholder is added, so the
      // placeholder stays first.
      CollectionsKt.sort(this.items);
      this.items.add(0, new BackgroundItem("", "", "", "BACKGROUND", true, false));
      // Without a context, no adapter is made and initialized stays false.
      if (this.getContext() != null) {
         Context context = this.getContext();
         this.adapter = new BackgroundAdapter(context, this.items, this.categoryId, this, "Local");
         RecyclerView photoList = (RecyclerView) this.findCachedView(ViewIds.rvMyPhotos);
         photoList.setAdapter(this.adapter);
         photoList = (RecyclerView) this.findCachedView(ViewIds.rvMyPhotos);
         // Two columns per row.
         photoList.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
         this.initialized = true;
      }

   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle args = this.getArguments();
      if (args != null) {
         // getInt returns 0 when the key is absent.
         this.categoryId = args.getInt("categoryID");
         args.getString("categoryTitle");
      }

   }

   @NotNull
   @Override
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // The view is inflated unattached; the grid is filled later in onResume.
      return inflater.inflate(R.layout.fragment_my_photos, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cached views belong to the destroyed view and must not be reused.
      this.clearViewCache();
      // The next view's onResume builds the list again for its own grid.
      this.items.clear();
      this.initialized = false;
   }

   @Override
   public void onResume() {
      super.onResume();
      String currentName = MyApplication.appHelper.getBackgroundResourceId();
      // The index follows adapter positions, with the placeholder at 0; if item 3 was selected and
      // item 5 matches, positions 3 and 5 are refreshed.
      Iterator<BackgroundItem> iterator = this.items.iterator();
      int index = 0;

      while (iterator.hasNext()) {
         BackgroundItem item = iterator.next();
         if (item.isSelected()) {
            item.setSelected(false);
            RecyclerView.Adapter current = this.adapter;
            current.notifyItemChanged(index);
         }

         if (Objects.equals(item.getId(), currentName)) {
            item.setSelected(true);
            RecyclerView.Adapter current = this.adapter;
            current.notifyItemChanged(index);
         }
         index++;
      }

      // The first resume after a view is created builds the list for it.
      if (!this.initialized) {
         this.loadLocalBackgrounds();
      }

   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   public View findCachedView(int id) {
      // Returns null before a view exists; a null lookup result is stored and looked up again on
      // the next call.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public final void launchCropper() {
      if (this.getContext() != null) {
         CropImage.ActivityBuilder builder = CropImage.activity();
         builder.setAspectRatio(3, 4);
         Context context = this.getContext();
         // Starting from the fragment sends the result to this fragment's onActivityResult.
         builder.start(context, this);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 203 is the cropper library's request code.
      if (resultCode == Activity.RESULT_OK && requestCode == 203) {
         try {
            Bitmap bitmapCropped;
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Below API 28 (P) the bitmap comes from MediaStore; from 28 onward ImageDecoder
            // decodes it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
               Activity activity = this.requireActivity();
               ContentResolver contentResolver = activity.getContentResolver();
               bitmapCropped = MediaStore.Images.Media.getBitmap(contentResolver, result.getUri());
            } else {
               Activity activity = this.requireActivity();
               ContentResolver contentResolver = activity.getContentResolver();
               ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, result.getUri());
               bitmapCropped = ImageDecoder.decodeBitmap(source);
            }

            File mydir = new File(MyApplication.mStorage.getRootPath() + "/background/");
            if (!mydir.exists()) {
               mydir.mkdirs();
            }

            // The "my_<millis>.jpg" name has the prefix and a single dot, so loadLocalBackgrounds
            // lists it on later loads.
            File file = new File(mydir, "my_" + System.currentTimeMillis() + ".jpg");
            String fileName = StringsKt.split(file.getName(), new String[]{"."}, false, 0).get(0);
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmapCropped.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            BackgroundItem newItem = new BackgroundItem(fileName, fileName, fileName, "BACKGROUND", true, Objects.equals(MyApplication.appHelper.getBackgroundResourceId(), file.getName()));
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
               @Override
               public final void run() {
                  // Index 1 keeps the placeholder at position 0.
                  items.add(1, newItem);
                  adapter.notifyItemInserted(1);
                  // Rebinds the rows shifted by the insert: with 6 items, start is 2 and the count
                  // is 4, covering positions 2 to 5.
                  int start = Math.min(2, items.size());
                  int count = items.size();
                  adapter.notifyItemRangeChanged(start, count - start);
               }
            }, 500L);
         } catch (IOException e) {
            // A decode or write IOException leaves this method unchecked.
            throw sneakyThrow(e);
         }
      }

   }

   // Rethrows a checked exception unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Because of erasure the cast does nothing at run time, and the throwable is thrown as it
      // is.
      throw (T) thrown;
   }

   public static final class Factory {
      private Factory() {
      }

      @NotNull
      public final MyPhotosFragment newInstance(int categoryId, @NotNull String title) {
         // Uses the same keys that onCreate reads.
         MyPhotosFragment fragment = new MyPhotosFragment();
         Bundle bundle = new Bundle();
         bundle.putInt("categoryID", categoryId);
         bundle.putString("categoryTitle", title);
         fragment.setArguments(bundle);
         return fragment;
      }
   }
}
