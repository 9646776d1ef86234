package cip.srvc;

import cip.go4.GraphicAreaIF;
import cip.go4.GraphicDescFactory;
import cip.http.HttpClientResponse;
import cip.io.FileUtil;
import cip.logger.Level;

import java.io.FileNotFoundException;

/**
 * File Graphic Item. 
 */
final class FileGraphicItem {

    /** 
     * Stores the filename graphic
     */
    private String imageFile = "";

    /**
     * Process png
     * 
     * @param response Web browser response
     * @return true if png file is processed
     */
    public boolean processPngFile(HttpClientResponse response) {

        // Don't store the same file again
        if (imageFile.equals("")
            && response.getMime() == 9) {
            // The name is stored before the copy. If the copy fails, the name stays set, so later
            // calls return false until deleteImageFile resets it.
            this.imageFile = FileUtil.createScratchFileName() + ".png";
            try {
                FileUtil.fileCopy(response.getResponseFileName(), imageFile);
                return true;
            } catch (FileNotFoundException e) {
                // A missing source file is only traced, and the method then returns false.
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error("XsiGraphicResponse", "?",
                                                       "FileNotFoundException, " + e.toString());
                }
            }
        }

        return false;
    }

    /**
     * Returns the stored graphic as a description
     * 
     * @param maxWidth Maximum width (pixels) that an item may occupy
     * @param maxHeight Maximum height (pixels) that an item may occupy
     * 
     * @return GraphicDesc containg rendering data for a graphic
     */
    GraphicAreaIF.GraphicDesc getGraphic(int maxWidth, int maxHeight) {
        // Uses whatever name is stored, including the empty string before any file is processed.
        return new GraphicAreaIF.GraphicDesc(maxWidth, maxHeight, 
                               GraphicDescFactory.createGraphicDesc(imageFile, false));
    }
    
    /**
     * Delete the image file
     */
    public void deleteImageFile() {
        // Resetting to "" lets processPngFile store a new file again.
        if (imageFile.length() > 0) {
            FileUtil.deleteFile(imageFile);
            imageFile = "";
        }
    }
}
