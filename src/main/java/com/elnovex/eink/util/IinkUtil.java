/*
 * Builds and cleans up per-page .iink storage: a page file at dir/name.ext maps to a folder
 * dir/.iink/name/, and each stored item maps to a file in that folder ending in IINK_EXTENTION.
 * createIinkFile only composes such a path, while deleteiinkFiles removes the plain files in the
 * folder and then the folder itself. Both split the page path with the same lastIndexOf steps, so
 * they agree on the folder.
 */
package com.elnovex.eink.util;

import java.io.File;

public class IinkUtil { 
	
	
	// IINK_EXTENTION
		public static final String IINK_EXTENTION = ".iink";
		 
		public static final String EDIT_IINK_INTENT = "EDIT_CHAR_IMAGE_NODE";
		public static final String EDIT_IINK_TYPE = "type";
		public static final String EDIT_IINK_PATH = "filepath";
		public static final String EDIT_IINK_NAME = "iinkname";
		public static final String EDIT_IINK_TYPE_CHART = "chart";
		public static final String EDIT_IINK_TYPE_MATH = "math";
		
		public static final String IMAGE_FILENAME_CHART = "Chart";
		public static final String IMAGE_FILENAME_MATH = "Math";
		
		// iinkImageNodeType	
		public static final int IMAGENODE_JPEG = 0;	
		public static final int IMAGENODE_IINK_CHART = 1;
		public static final int IMAGENODE_IINK_MATH = 2;
		
		public static final int CONTAIN_IINK_ONLY = 1;
		public static final int CONTAIN_IINK = 2;
		public static final int NO_IINK = 3;
	
		
		
		
		/**
		 * Precondition: pagepath needs a '/' with a '.' after it, or substring throws; for
		 * "/notes/book/page1.xml" the folder is "/notes/book/.iink/page1/".
		 */
		public static void deleteiinkFiles(String pagepath) {
			if(null == pagepath) return;
			int startIndex = pagepath.lastIndexOf("/");
			int endpos = pagepath.lastIndexOf(".");
			String pagename = pagepath.substring(startIndex+ 1, endpos);
			int posbegin = pagepath.lastIndexOf("/");			
	        String rPathbegin = pagepath.substring(0, posbegin);
	        
	        String filepath = rPathbegin + "/.iink/"+pagename+ "/";  
	        
	        File iinkFile = new File(filepath);
	        File[] files=iinkFile.listFiles(); 
	        // listFiles gives null for a missing or non-directory path and an empty array for an
	        // empty folder; both cases return here, so an empty folder stays in place.
	        if(null == files || files.length < 1) 
	        	return;
	        for (File file : files) {
				// Only plain files are removed; if a subfolder remains, the directory delete below
				// returns false and the folder stays.
				if(file.isFile()) file.delete();				 
			}
	        if (iinkFile.isDirectory()) {
	            iinkFile.delete();
	        }
					
		}
		
		
		/**
		 * Only composes the string and touches no disk; for example "/notes/book/page1.xml" with
		 * "Math" gives "/notes/book/.iink/page1/Math.iink".
		 */
		public static String createIinkFile(String pagepath, String filename) {
			if(null == pagepath) return null;
			int startIndex = pagepath.lastIndexOf("/");
			int endpos = pagepath.lastIndexOf(".");
			String pagename = pagepath.substring(startIndex+ 1, endpos);
			int posbegin = pagepath.lastIndexOf("/");
			
	        String rPathbegin = pagepath.substring(0, posbegin);
	        
	        String filepath = rPathbegin + "/.iink/"+pagename+"/"+filename+IinkUtil.IINK_EXTENTION;  
	 
	        return filepath;
		}
		
	
		
		
}
