// Part of the stand-in for the GalleryFinal library (served by no registry): the screen behind
// GalleryFinal.openCamera and openGallery*. For the camera it hands a new file under the app's
// external pictures dir to the device's camera app; for the gallery it lists the pictures on the
// device as checkable rows with a confirm button. Either way the result goes to GalleryFinal's
// callback with the request code unchanged.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinalActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;

    private int requestCode;
    private int maxSize;
    private String cameraPath;
    private List<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getIntExtra(GalleryFinal.EXTRA_REQUEST_CODE, 0);
        maxSize = getIntent().getIntExtra(GalleryFinal.EXTRA_MAX_SIZE, 1);
        if (getIntent().getIntExtra(GalleryFinal.EXTRA_ACTION, 0) == GalleryFinal.ACTION_CAMERA) {
            cameraPath = GalleryFinal.newPictureFile("IMG_").getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            showGallery();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finishWith(null, null);
        } else if (new File(cameraPath).exists()) {
            finishWith(toPhotoInfos(Collections.singletonList(cameraPath)), null);
        } else {
            finishWith(null, "拍照失败");
        }
    }

    private void showGallery() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button confirm = new Button(this);
        confirm.setText("确定");
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        listView.setChoiceMode(maxSize == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, maxSize == 1 ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, paths));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > maxSize) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(GalleryFinalActivity.this, "最多选择" + maxSize + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> checked = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        checked.add(paths.get(i));
                    }
                }
                if (!checked.isEmpty()) {
                    finishWith(toPhotoInfos(checked), null);
                }
            }
        });
    }

    private List<PhotoInfo> toPhotoInfos(List<String> paths) {
        List<PhotoInfo> photoInfos = new ArrayList<>();
        for (String path : paths) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPhotoPath(path);
            photoInfos.add(photoInfo);
        }
        return photoInfos;
    }

    // Closes this screen, then hands the pictures (or the error, or nothing when cancelled) back.
    private void finishWith(List<PhotoInfo> resultList, String errorMsg) {
        finish();
        GalleryFinal.deliver(requestCode, resultList, errorMsg);
    }
}
