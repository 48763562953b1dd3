package xjava.file;

import ij.io.FileInfo;

import java.io.File;
import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Reads an image, or a volume (a folder of slice images read in file-name order as z = 0..mz-1),
 * as int pixels (8- and 16-bit grey unsigned, RGB packed 0xRRGGBB) or float pixels (32-bit).
 */
public class xImageVolIO {





    //==================================================================
    // readImaX(imaName)
    //==================================================================

    /**
     * Returns {pixels (int[] or float[]), int[]{mx, my}, int[]{numBits, numBands}}.
     */
    public static Object[] readImaX(String imaName){

        Object[] ret = xFitsTif32.readIma(imaName);
        FileInfo fileInfo = (FileInfo)ret[1];
        Object pixels = ret[0];
        int numBits = 8, numBands = 1;

        if(pixels instanceof byte[]){
            byte[] b = (byte[])pixels;
            int[] img = new int[b.length];
            for(int i=0; i<b.length; i++) img[i] = b[i] & 0xff;
            pixels = img;
        }else if(pixels instanceof short[]){
            short[] s = (short[])pixels;
            int[] img = new int[s.length];
            for(int i=0; i<s.length; i++) img[i] = s[i] & 0xffff;
            pixels = img;
            numBits = 16;
        }else if(pixels instanceof int[]){
            int[] img = (int[])pixels;
            for(int i=0; i<img.length; i++) img[i] &= 0xffffff;
            numBands = 3;
        }else{
            numBits = 32;
        }
        return new Object[]{pixels, new int[]{fileInfo.width, fileInfo.height}, new int[]{numBits, numBands}};

    }//end readImaX()





    //==================================================================
    // nreadVolX(volName)
    //==================================================================

    /**
     * Returns {int[][] or float[][] (one array per slice), int[]{mx, my, mz}, int[]{numBits, numBands}}.
     */
    public static Object[] nreadVolX(String volName){

        File[] files = sliceFiles(volName);

        Object[] first = null;
        Object vol = null;
        for(int z=0; z<files.length; z++){
            Object[] ret = readImaX(files[z].getPath());
            if(z == 0){
                first = ret;
                vol = Array.newInstance(ret[0].getClass(), files.length);
            }
            Array.set(vol, z, ret[0]);
        }
        int[] mxy = (int[])first[1];
        return new Object[]{vol, new int[]{mxy[0], mxy[1], files.length}, first[2]};

    }//end nreadVolX()



    //==================================================================
    // sliceFiles(volName)
    //==================================================================

    /**
     * The slice images of a volume folder in file-name order, z = 0..mz-1.
     */
    public static File[] sliceFiles(String volName){
        File[] files = new File(volName).listFiles(File::isFile);
        Arrays.sort(files);
        return files;
    }//end sliceFiles()





}//end class
