/*
 * Reads an image file through ImageJ into a bare pixel array plus its FileInfo, and writes pixel
 * arrays back out as single-image TIFF files. readIma lets ImageJ's Opener parse the file to get
 * its FileInfo, then reads the raw pixels a second time with an ImageReader on a fresh stream from
 * the same path. Each writeIma overload picks the TIFF pixel type from the array's element type,
 * fills a FileInfo and hands it to TiffEncoder. main chains the two: it reads one file, displays
 * it, and writes a copy whose file name gets an "x" in front.
 */
package xjava.file;

import ij.ImagePlus;
import ij.io.FileInfo;
import ij.io.ImageReader;
import ij.io.Opener;
import ij.io.TiffEncoder;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.WindowConstants;

import xjava.display.xDisplay;

public class xFitsTif32  {





    //==================================================================
    // main()
    //==================================================================

    public static void main(String[] args){

        // The first command-line argument selects which built-in input file to use; without
        // arguments, type 1 is read.
        int type = 1;
        if(args.length > 0) type = Integer.parseInt(args[0]);

        String fileName = null;
        if(type == 0) fileName = "E:/Data/jdoe/Bilder/fits/plastic1_0001.fits";
        else if(type == 1) fileName = "E:/Data/jdoe/Bilder/fits/plastic1_0001.float.tif";
        else if(type == 2) fileName = "E:/Data/jdoe/Bilder/fits/xplastic1_0001.float.tif";
        else if(type == 3) fileName = "E:/Data/jdoe/Bilder/TIF/Sika2a_SLS_pro0000.16bit.tif";
        else if(type == 4) fileName = "E:/Data/jdoe/Bilder/TIF/SIK2A0300.rec.8bit.tif";
        System.out.println("File name: "+fileName);

        Object[] ret = readIma(fileName);

        FileInfo fileInfo = (FileInfo)ret[1];
        System.out.println("width: "+fileInfo.width+", height: "+fileInfo.height+", type: "+fileInfo.fileType+", intel byte order: "+fileInfo.intelByteOrder+", info: "+fileInfo.info+", fileName: "+fileInfo.fileName+", directory: "+fileInfo.directory);

        Object pixels = ret[0];

        String className = pixels.getClass().getName();
        System.out.println("type: "+className);

        // Inserts "x" before the last path segment, e.g. "a/b.tif" becomes "a/xb.tif", so the copy
        // lands beside the input; the copy written from type 1's input is the file that type 2
        // reads.
        String xName = fileName.substring(0, fileName.lastIndexOf('/'))+"/x"+fileName.substring(fileName.lastIndexOf('/')+1);

        // Class.getName gives "[F", "[S" and "[B" for float, short and byte arrays, so the second
        // character selects the branch. Only these three element types are displayed and written
        // here.
        if(className.charAt(1) == 'F'){
            xDisplay.DispIma(fileInfo.width, fileInfo.height, (float[])pixels, "image", true, WindowConstants.DISPOSE_ON_CLOSE);
            writeIma(xName, (float[])pixels, fileInfo.width, fileInfo.height, "dies ist eine Info");
        }else if(className.charAt(1) == 'S'){
            // Short pixels are shown through the unsigned display, but they are written with the
            // GRAY16_SIGNED overload.
            xDisplay.DispImaU(fileInfo.width, fileInfo.height, (short[])pixels, "image", true, WindowConstants.DISPOSE_ON_CLOSE);
            writeIma(xName, (short[])pixels, fileInfo.width, fileInfo.height, "dies ist eine Info");
        }else if(className.charAt(1) == 'B'){
            xDisplay.DispImaU(fileInfo.width, fileInfo.height, (byte[])pixels, "image", true, WindowConstants.DISPOSE_ON_CLOSE);
            writeIma(xName, (byte[])pixels, fileInfo.width, fileInfo.height, "dies ist eine Info");
        }

    }//end main()





    //==================================================================
    // readIma(imaName)
    //==================================================================

    public static Object[] readIma(String imaName){

        // The Opener decodes the whole image only to obtain the FileInfo that describes its layout
        // (type, size, byte order). The pixels returned below come from a second, raw read of the
        // file that is driven by that FileInfo.
        Opener opener = new Opener();
        ImagePlus ip = opener.openImage(imaName);
        FileInfo fileInfo = ip.getOriginalFileInfo();

        ImageReader ir = new ImageReader(fileInfo);

        FileInputStream in = null;
        File file = new File(imaName);
        try{
            in = new FileInputStream(file);
        }catch(Exception ex){

        }
        // readPixels returns an array whose element type follows fileInfo.fileType, which is why
        // main tests the array's class.
        Object pixels = ir.readPixels(in);
        try{
            in.close();
        }catch(Exception ex){

        }

        // Index 0 holds the pixel array and index 1 holds the FileInfo; main depends on this
        // order.
        return new Object[]{pixels, fileInfo};

    }//end readIma()





    //==================================================================
    // writeIma(fileName, image, width, height, infoString)
    //==================================================================

    public static void writeIma(String fileName, byte[] image, int width, int height){
        // The four-argument overloads write no info text: they pass null on to the five-argument
        // form.
        writeIma(fileName, image, width, height, null);
    }//end writeIma()

    /**
     * The width and height go into the TIFF header as given; the array's length is not checked
     * against them here. whiteIsZero false keeps 0 as black.
     */
    public static void writeIma(String fileName, byte[] image, int width, int height, String infoString){

        FileInfo fileInfo = new FileInfo();
        fileInfo.fileType = FileInfo.GRAY8;
        fileInfo.whiteIsZero = false;
        fileInfo.width = width;
        fileInfo.height = height;
        fileInfo.nImages = 1;
        fileInfo.info = infoString;
        fileInfo.pixels = image;

        try(DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)))){
            TiffEncoder tiffEncoder = new TiffEncoder(fileInfo);
            tiffEncoder.write(out);
            // Leaving the try closes the stream, also when the write fails. Closing flushes the
            // buffer; without it, the end of the file could stay unwritten.
        }catch(IOException ex){
            // Passed on, so the caller sees that the write failed.
            throw new UncheckedIOException(ex);
        }

    }//end writeIma()



    public static void writeIma(String fileName, short[] image, int width, int height){
        writeIma(fileName, image, width, height, null);
    }//end writeIma()

    public static void writeIma(String fileName, short[] image, int width, int height, String infoString){

        FileInfo fileInfo = new FileInfo();
        // Java shorts are signed, so the data is declared as GRAY16_SIGNED.
        fileInfo.fileType = FileInfo.GRAY16_SIGNED;
        fileInfo.whiteIsZero = false;
        fileInfo.width = width;
        fileInfo.height = height;
        fileInfo.nImages = 1;
        fileInfo.info = infoString;
        fileInfo.pixels = image;

        try(DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)))){
            TiffEncoder tiffEncoder = new TiffEncoder(fileInfo);
            tiffEncoder.write(out);
        }catch(IOException ex){
            throw new UncheckedIOException(ex);
        }

    }//end writeIma()



    public static void writeIma(String fileName, int[] image, int width, int height){
        writeIma(fileName, image, width, height, null);
    }//end writeIma()

    public static void writeIma(String fileName, int[] image, int width, int height, String infoString){

        FileInfo fileInfo = new FileInfo();
        // With RGB, each int holds one packed colour pixel.
        fileInfo.fileType = FileInfo.RGB;
        fileInfo.whiteIsZero = false;
        fileInfo.width = width;
        fileInfo.height = height;
        fileInfo.nImages = 1;
        fileInfo.info = infoString;
        fileInfo.pixels = image;

        try(DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)))){
            TiffEncoder tiffEncoder = new TiffEncoder(fileInfo);
            tiffEncoder.write(out);
        }catch(IOException ex){
            throw new UncheckedIOException(ex);
        }

    }//end writeIma()



    public static void writeIma(String fileName, float[] image, int width, int height){
        writeIma(fileName, image, width, height, null);
    }//end writeIma()

    public static void writeIma(String fileName, float[] image, int width, int height, String infoString){

        FileInfo fileInfo = new FileInfo();
        // With GRAY32_FLOAT, one 32-bit float is stored per pixel. main uses this path for the
        // float images it reads.
        fileInfo.fileType = FileInfo.GRAY32_FLOAT;
        fileInfo.whiteIsZero = false;
        fileInfo.width = width;
        fileInfo.height = height;
        fileInfo.nImages = 1;
        fileInfo.info = infoString;
        fileInfo.pixels = image;

        try(DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)))){
            TiffEncoder tiffEncoder = new TiffEncoder(fileInfo);
            tiffEncoder.write(out);
        }catch(IOException ex){
            throw new UncheckedIOException(ex);
        }

    }//end writeIma()





}//end class
