package palma.perfect.makeovercamera.magic.photo.editor.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.R;

@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentsTest {

    /** The device's media store: a table of images as a device holds them. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) makes an in-memory database, so each provider starts empty.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names match MediaStore's _data, bucket_display_name and date_modified, so
            // queries using MediaStore constants reach real columns.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored and every query reads the images table, with no grouping.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given uri; a failed insert returns -1, which gets
            // appended just the same.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<String> events = new ArrayList<>();

    private FragmentActivity host(Fragment fragment, String... photos) {
        // Registering under MediaStore.AUTHORITY routes the app's media queries to this provider;
        // each call sets up a fresh, empty one.
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        long time = 0;
        for (String photo : photos) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, photo);
            // The album name is the parent folder, e.g. /sdcard/DCIM/Camera/a.jpg gives Camera.
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, new java.io.File(photo).getParentFile().getName());
            // Dates rise 1, 2, 3 in argument order, so the last photo listed is the newest.
            values.put(MediaStore.Images.Media.DATE_MODIFIED, ++time);
            store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs loads posted to the main looper after the fragment is added.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(Fragment fragment) {
        View view = fragment.getView();
        // A fragment's root is either the list itself or a layout holding rv_album_bucket.
        RecyclerView list = view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(R.id.rv_album_bucket);
        // Without measure and layout, no rows are bound and findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void albumsOfTheMediaStoreOpenTheirPhotosNewestFirst() {
        BucketFragment buckets = new BucketFragment();
        buckets.setCallback(new BucketFragment.BucketCallback() {
            @Override
            public void onImageSelected(String albumName, String path, String relativePath) {
                events.add(albumName + "|" + path + "|" + relativePath);
            }

            @Override
            public void onModelSelected() {
                events.add("model");
            }
        });
        host(buckets, "/sdcard/DCIM/Camera/a.jpg", "/sdcard/Pictures/b.jpg", "/sdcard/DCIM/Camera/c.jpg");
        RecyclerView list = list(buckets);
        // Three rows: the model album at position 0, then one row for each of Camera and Pictures.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, buckets.getView().findViewById(R.id.tv_album_empty).getVisibility());
        View camera = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.tv_album_name)).getText().toString());
        // Camera holds a.jpg and c.jpg, hence 2.
        assertEquals("2", ((TextView) camera.findViewById(R.id.tv_album_count)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        camera.performClick();
        // Tapping Camera reports its newest photo, c.jpg with date 3, along with the folder path.
        assertEquals("[model, Camera|/sdcard/DCIM/Camera/c.jpg|/sdcard/DCIM/Camera]", events.toString());

        ImageFragment images = ImageFragment.newInstance("Camera", "/sdcard/DCIM/Camera");
        images.setCallback((item, position) -> events.add(item.getPath()));
        buckets.getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, images).commitNow();
        RecyclerView photos = list(images);
        // Newest first: c.jpg at position 0, a.jpg at position 1.
        assertEquals(2, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Index 2, because the two bucket events came first.
        assertEquals("/sdcard/DCIM/Camera/a.jpg", events.get(2));

        images.updateAlbum("Pictures", "/sdcard/Pictures");
        // The count is checked without idling the looper, so the update must have reached the
        // adapter already.
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyStoreShowsTheEmptyStateBesideTheModelAlbum() {
        BucketFragment buckets = new BucketFragment();
        host(buckets);
        // With no photos, only the model album row remains.
        assertEquals(1, list(buckets).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, buckets.getView().findViewById(R.id.tv_album_empty).getVisibility());
    }

    @Test
    public void modelPhotosReportTheFaceTapped() {
        ModelFragment models = ModelFragment.newInstance();
        models.setCallback(position -> events.add("face " + position));
        host(models);
        RecyclerView list = list(models);
        // Four model photos; the tapped row's position is what the callback receives.
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("[face 2]", events.toString());
    }
}
