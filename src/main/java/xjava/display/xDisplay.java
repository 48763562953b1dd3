package xjava.display;

import ij.process.ByteProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Shows an image in a window. scale true stretches min..max to black..white, false shows 0..255 as
 * black..white with values beyond clipped. The U methods read the pixel values unsigned.
 */
public class xDisplay {





    //==================================================================
    // DispIma(mx, my, img, title, scale, closeOperation)
    //==================================================================

    public static void DispIma(int mx, int my, float[] img, String title, boolean scale, int closeOperation){
        show(new FloatProcessor(mx, my, img), title, scale, closeOperation);
    }//end DispIma()

    public static void DispImaU(int mx, int my, short[] img, String title, boolean scale, int closeOperation){
        show(new ShortProcessor(mx, my, img, null), title, scale, closeOperation);
    }//end DispImaU()

    public static void DispImaU(int mx, int my, byte[] img, String title, boolean scale, int closeOperation){
        show(new ByteProcessor(mx, my, img), title, scale, closeOperation);
    }//end DispImaU()



    private static void show(ImageProcessor ip, String title, boolean scale, int closeOperation){

        if(scale) ip.resetMinAndMax();
        else ip.setMinAndMax(0, 255);

        JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(closeOperation);
        frame.add(new JLabel(new ImageIcon(ip.createImage())));
        frame.pack();
        frame.setVisible(true);

    }//end show()





}//end class
