// Stands in for cn.finalteam.galleryfinal.FunctionConfig (GalleryFinal library, served by no
// registry): the options of one GalleryFinal call, made with its Builder.
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private int mutiSelectMaxSize = 1;
    private boolean cropSquare;

    public int getMaxSize() {
        return mutiSelectMaxSize;
    }

    public boolean isCropSquare() {
        return cropSquare;
    }

    public static class Builder {
        private FunctionConfig config = new FunctionConfig();

        /** The most pictures openGalleryMuti lets the user check. */
        public Builder setMutiSelectMaxSize(int maxSize) {
            config.mutiSelectMaxSize = maxSize;
            return this;
        }

        /** openCrop keeps the centre square of the picture; otherwise the whole picture. */
        public Builder setCropSquare(boolean cropSquare) {
            config.cropSquare = cropSquare;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
