// Stands in for cn.finalteam.galleryfinal.model.PhotoInfo (GalleryFinal library, served by no
// registry): one picked or taken picture. The public type field is read and written by the app's
// own lists (the ID-card slots), so it is kept here too.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {
    public int type;
    private int photoId;
    private String photoPath;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
