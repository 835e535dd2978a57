/*
 * Shows full-size MGallery images, loaded from getUrl as bitmaps, in rows of
 * R.layout.item_recycler_gallery_save. Each row has a save button that appears only after that
 * row's bitmap arrives. When the bitmap is ready, the listener sets it on the image by hand, makes
 * the image open ImageSliderActivity at the row's position, and wires the save button. Saving
 * encodes the bitmap as JPEG into a RedArmy folder under FileManager's project folder. It then
 * tells the media scanner and MediaStore about the file in several ways. Everything goes through
 * the static G.context.
 */
package org.obvavio.arteshesorkh.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.activity.ImageSliderActivity;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MGallery;
import org.obvavio.arteshesorkh.utility.FileManager;

public class AdapterGalleryDetailSave extends RecyclerView.Adapter<AdapterGalleryDetailSave.ViewHolder> {
    private ArrayList<MGallery> ArrayListmGallery = new ArrayList<>();
    /**
     * Set on the image at each bind and stays there until the loaded bitmap installs its own click
     * handler.
     */
    private View.OnClickListener mListener;

    public AdapterGalleryDetailSave(ArrayList<MGallery> ArrayListmGallery) {
        this.ArrayListmGallery = ArrayListmGallery;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_gallery_save, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The final position is captured by the slider click handler, so a tap opens the slider at
        // the index the row had when it was bound.
        final MGallery finalMGallery = ArrayListmGallery.get(position);
        holder.txtTitleGallery.setText(finalMGallery.getTitle());
        // A reused row shows its spinner and no save button until this item's bitmap is ready.
        // Cleared before the load: an image already in memory is ready inside into() and sets its
        // own listener there.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.ImageButtonSave.setVisibility(View.GONE);
        holder.imgGallery.setOnClickListener(mListener);

        // asBitmap makes the resource a Bitmap, which the save handler needs in order to compress
        // it; this adapter loads the full image URL, not getUrlImage.
        Glide.with(G.context)
                .load(finalMGallery.getUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, String model, Target<Bitmap> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imgGallery.setImageBitmap(resource);
                        holder.imgGallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(G.context,ImageSliderActivity.class);
                                i.putExtra("position",position);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                G.context.startActivity(i);
                            }
                        });
                        holder.ImageButtonSave.setVisibility(View.VISIBLE);
                        holder.ImageButtonSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The bitmap is encoded again at JPEG quality 100 on each tap, so
                                // the file holds a new encoding rather than the downloaded bytes.
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                // The folder is made on the first save; if it cannot be made,
                                // createNewFile below fails with an IOException and the failure
                                // toast appears.
                                if (!FileManager.isExist(FileManager.getProjectFolder(G.context)+"/RedArmy/"))
                                    FileManager.makeDir(FileManager.getProjectFolder(G.context)+"/RedArmy/");
                                // The name is the text after the first "gallery/" with ".jpg"
                                // removed: ".../gallery/abc.jpg" gives "abc", and ".jpg" is added
                                // back below. A URL without "gallery/" makes index [1] throw
                                // ArrayIndexOutOfBoundsException, which the catches below do not
                                // cover.
                                String fileName=finalMGallery.getUrl().split("gallery/")[1].replace(".jpg","");
                                File f = new File(FileManager.getProjectFolder(G.context)+"/RedArmy/"+fileName+".jpg");
                                try {
                                    // createNewFile returns false for an existing file, and the
                                    // stream then truncates it, so saving the same image twice
                                    // replaces the earlier copy.
                                    f.createNewFile();
                                    //write the bytes in file
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.flush();
                                    fo.write(bytes.toByteArray());
                                    fo.close();
                                    // The success toast shows once the bytes are written and the
                                    // stream is closed, before any scanning starts.
                                    Toast.makeText(G.context,"با موفقیت کپی شد",Toast.LENGTH_SHORT).show();

                                    // The first notice is a direct scan of the one file with its
                                    // JPEG MIME type and no completion callback.
                                    MediaScannerConnection.scanFile(
                                            G.context,
                                            new String[]{f.getAbsolutePath()}, new String[]{"image/jpeg"}, null);

                                    // Then a single-file scan broadcast, a MediaStore row insert
                                    // and a storage-wide mount broadcast follow, each through the
                                    // helpers below.
                                    refreshAndroidGallery(Uri.fromFile(f));

                                    addImageGallery(f);

                                    // Kept in its own try, so an exception from rescanSdcard
                                    // neither reaches the outer catches nor skips the last scan.
                                    try
                                    {
                                rescanSdcard();

                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    // The last scan covers FileManager's default storage path; its
                                    // callback only logs the scanned path and the content URI.
                                    String[] paths = new String[] { FileManager.getDefaultStorege(G.context) };

                                    MediaScannerConnection.scanFile(G.context, paths, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                public void onScanCompleted(String path, Uri uri) {
                                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                                }
                                            });

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(G.context,"ذخیره نشد",Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(G.context,"ذخیره نشد",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        return true;
                    }
                })
                .into(holder.imgGallery);
    }

    @Override
    public int getItemCount() {
        return ArrayListmGallery.size();
    }

    /**
     * Holds the row views used at bind time; the save button stays hidden for a row until its own
     * bitmap has loaded.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitleGallery;
        private ImageView imgGallery;
        private RelativeLayout linearGallery;
        ProgressBar progressBar;
        ImageButton ImageButtonSave;

        private String picPath;
        private String dst;
        public ViewHolder(View itemView) {
            super(itemView);
            txtTitleGallery = itemView.findViewById(R.id.txtTitleGallery);
            imgGallery = itemView.findViewById(R.id.imgGallery);
            linearGallery = itemView.findViewById(R.id.linearGallery);
            progressBar = itemView.findViewById(R.id.ProgressBar);
            ImageButtonSave = itemView.findViewById(R.id.ImageButtonSave);
        }
    }

    /**
     * On KitKat and later this broadcasts a scan request for fileUri alone; the other branch does
     * not use fileUri.
     */
    public void refreshAndroidGallery(Uri fileUri){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(fileUri);
            G.context.sendBroadcast(scanIntent);
        } else {
            // older versions rescan the whole external storage
            G.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Adds a MediaStore image row holding only the file path and the JPEG MIME type, and leaves
     * every other column to the provider.
     */
    private void addImageGallery( File file ) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        G.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Announces the external storage root as mounted. It is declared to throw Exception, so its
     * only caller wraps it in a separate try.
     */
    private void rescanSdcard() throws Exception
    {
        Uri uri1 = Uri.parse("file://" + Environment.getExternalStorageDirectory());

        Intent callBroadCast = new Intent();
        callBroadCast.setAction(Intent.ACTION_MEDIA_MOUNTED);
        callBroadCast.setData(uri1);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
        intentFilter.addDataScheme("file");

        G.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }
}
