package com.elnovex.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A text document in the DOM model.
 * <p>
 * We can add, remove or get all sub-elements from an {@code Element} after we 
 * get its parent element.
 * 
 * @see com.elnovex.dom.Element
 */
public class Document extends Element {
    /**
     * Images, audio and the image type and file name lists are separate lists. Nothing here keeps
     * them the same length, so callers must add to each in step for indices to line up.
     */
    private final ArrayList<byte[]> mImages = new ArrayList<byte[]>();
    private final ArrayList<byte[]> mAudios = new ArrayList<byte[]>();
    private final StringBuilder     mText = new StringBuilder();
    
    private final ArrayList<Integer> mImagesType = new ArrayList<Integer>();
    private final ArrayList<String> mImagesFileName = new ArrayList<String>();

    /**
     * Class creator.
     */
    public Document() {
        // The document is the root element, with name 0, no parent, and a null owner document of
        // its own.
        super(0, null, null);
    }

    /**
     * Creates an {@code Element} with the specified name.
     * @param name The qualified name of the element type.
     * @return The new element.
     */
    public Element createElement(int name) {
        // The new element belongs to this document but has no parent until it is added to some
        // element.
        return new Element(name, this, null);
    }

    /**
     * Returns all images of this document.
     * @return All images of this document.
     */
    public final List<byte[]> getImages() {
        // The live list is returned, so callers can change it directly, which shifts the indices
        // returned by addImage.
        return mImages;
    }

    /**
     * Returns all audio of this document.
     * @return All audio of this document.
     */
    public final List<byte[]> getAudios() {
        return mAudios;
    }

    /**
     * Returns the raw text of this document.
     * @return The raw text of this document.
     */
    public final StringBuilder getText() {
        return mText;
    }

    /**
     * Adds image to this document.
     * @param image The image data.
     * @return The index of new added image.
     */
    public final int addImage(byte[] image) {
        // The returned index is the image's position in the list, valid until something is removed
        // before it.
        mImages.add(image);
        return mImages.size() - 1;
    }

    /**
     * Adds audio to this document.
     * @param audio The audio data.
     * @return The index of new added audio.
     */
    public final int addAudio(byte[] audio) {
        mAudios.add(audio);
        return mAudios.size() - 1;
    }

    /**
     * Appends text to this document.
     * @param text The text to append.
     */
    public final void addText(char[] text) {
        mText.append(text);
    }

    /**
     * Resets the text of the document.
     */
    public final void resetText() {
        // Clears the buffer in place so that references obtained from getText stay valid.
        if (mText.length() >= 1) {
            mText.delete(0, mText.length());
        }
    }

    /**
     * Returns an image with the specified index.
     * @param index The index to get.
     * @return The image data, or null if the index is invalid.
     */
    public final byte[] getImage(int index) {
        // Out-of-range indices return null instead of throwing.
        return (0 <= index && index < mImages.size()) ? mImages.get(index)
                : null;
    }
    
    /**
     * Add a image type.
     * @param type Type of image.
     */
    public final void addImageType(int type) {
        mImagesType.add(type);
    }
    
    /**
     * Gets all image types.
     * @return All image types.
     */
    public final ArrayList<Integer> getImageType() {
        // The live list is returned, matched to images only by the order in which callers add
        // entries.
        return mImagesType;
    }
    
    /**
     * Add a image file name.
     * @param fileName The file name of image.
     */
    public final void addImageFilename(String fileName) {
        mImagesFileName.add(fileName);
    }
    
    /**
     * Gets all image file name.
     * @return All image file name.
     */
    public final ArrayList<String> getImageFilename() {
        return mImagesFileName;
    }
}
