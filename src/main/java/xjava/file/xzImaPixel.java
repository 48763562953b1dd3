/*
 * Command-line tool that loads a single image file, or, when the path is not a file, an image
 * volume through xImageVolIO, and prints the pixel values at given coordinates. Further options,
 * parsed by xArgs, list the distinct values with their share of all voxels, give the minimum and
 * maximum with the box enclosing the data, and print sizes and bit depth. Points come from -p, or
 * from an interactive editor window when -e is set; getPoint then blocks the calling thread until
 * that window closes, through the editPnts flag it shares with a window listener. Single images
 * and volumes are both held as one array per slice, so one indexing scheme, [z][x + y*mx], serves
 * every read.
 */
package xjava.file;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import xjava.display.xImaEditor;
import xjava.utilities.xArgs;
import xjava.utilities.xSort;
import xjava.utilities.xUnique;

//########################################################################################################################################
//
// This program reads an image or a volume and plots the image value at a specified coordinate (x, y, [z]).
//
//########################################################################################################################################

public class xzImaPixel {

    /**
     * Cleared by the window listener on the event thread and polled by getPoint on the caller's
     * thread. volatile makes the clearing visible to the poll loop. getPoint sets it back to true
     * afterwards, so each call starts out waiting.
     */
    public volatile boolean editPnts = true;
    /**
     * Points in two rows: ixy2[0] holds the x values and ixy2[1] the y values, one column per
     * point.
     */
    public int[][] ixy2 = null;
    /**
     * The editor from the latest getPoint call. It is kept so its points can still be read after
     * its window has closed.
     */
    public xImaEditor  editor = null;





    //====================================================================================================================================
    // main()
    //====================================================================================================================================

    public static void main(String argv[]){


        String imaPath = null;
        int[] pnt1D = null;
        int[][] pnt = null;
        boolean editPnt = false;
        boolean findUnique = false;
        boolean sortByPercentage = false;
        double minDelta = 1e-07;
        boolean findMinMax = false;
        boolean print = false;


        //#### Parse arguments ############################################################################################################

        if(argv.length==0){ argv = new String[]{"-u"}; }
        // The slots of the returned array are read below in the same order as the put calls, and a
        // null slot is treated as an option that was not given.
        Object[] obj = xArgs.getArgs(argv, "xjava.file.xzImaPixel", "This program reads an image or a volume and plots the image value at a specified coordinate (x, y [, z]).",
                        new xArgs().put("-f  <imagePath>", 's', "Path to images.  (Default: "+imaPath+")")
                                   .put("-p  <x y [z] [...]>", 'i', "Coordinates in x, y, z.  (Default: "+pnt1D+")", 0)
                                   .put("-e  ", 'b', "Edit points?  (Default: "+editPnt+")")
                                   .put("-v  ", 'b', "Find all available unique image values?  (Default: "+findUnique+")")
                                   .put("-s  ", 'b', "Sort unique image values by percentage instead of by value?  (Default: "+sortByPercentage+")")
                                   .put("-r  ", 'd', "Minimal distance between two unique values (applied if > 0 only).  (Default: "+minDelta+")")
                                   .put("-m  ", 'b', "Find minimum and maximum values, also find border around data, i.e. values that are non-zero?  (Default: "+findMinMax+")")
                                   .put("-b  ", 'b', "Print image information?  (Default: "+print+")")
                        );

        // ii advances before each value is read at ii-1, so these lines must stay in the same
        // order as the put calls above.
        int ii = 0;
        if(obj[ii++] != null){ imaPath = ((String)obj[ii-1]).replace('\\', '/');  }
        if(obj[ii++] != null){ pnt1D = (int[])obj[ii-1];  }
        // The coordinates arrive as one flat list. A file path groups them in pairs (x y), and
        // anything else groups them in triples (x y z). Integer division drops leftover numbers: 7
        // numbers given for a file yield 3 points, and the 7th is ignored.
        if(pnt1D != null){
            if(new File(imaPath).isFile()){
                pnt = new int[pnt1D.length/2][2];
                for(int j=0; j<pnt.length; j++){
                    pnt[j][0] = pnt1D[2*j+0];
                    pnt[j][1] = pnt1D[2*j+1];
                }
            }else{
                pnt = new int[pnt1D.length/3][3];
                for(int j=0; j<pnt.length; j++){
                    pnt[j][0] = pnt1D[3*j+0];
                    pnt[j][1] = pnt1D[3*j+1];
                    pnt[j][2] = pnt1D[3*j+2];
                }
            }
        }
        // Flag options carry no value; giving one flips its default, so -v turns findUnique on.
        if(obj[ii++] != null){ editPnt = !editPnt; }
        if(obj[ii++] != null){ findUnique = !findUnique; }
        if(obj[ii++] != null){ sortByPercentage = !sortByPercentage; }
        if(obj[ii++] != null){ minDelta = (Double)obj[ii-1]; }
        if(obj[ii++] != null){ findMinMax = !findMinMax; }
        if(obj[ii++] != null){ print = !print; }


        // An instance is needed because getPoint keeps its state in instance fields that the
        // window listener also reaches.
        xzImaPixel ph = new xzImaPixel();

        if(editPnt){
            if(pnt != null){
                // Reshapes the points into the 2 x n layout that the editor takes.
                ph.ixy2 = new int[2][pnt.length];
                for(int j=0; j<pnt.length; j++){
                    ph.ixy2[0][j] = pnt[j][0];
                    ph.ixy2[1][j] = pnt[j][1];
                }
            }
            // Blocks until the editor window is closed. The points come back with x and y only, so
            // z values given with -p are not kept: in a volume every point gets z = 0, the slice
            // that the editor shows.
            int[][] ixy2 = ph.getPoint(imaPath, ph.ixy2);
            pnt = new int[ixy2[0].length][new File(imaPath).isFile() ? 2 : 3];
            for(int j=0; j<pnt.length; j++){
                pnt[j][0] = ixy2[0][j];  // x
                pnt[j][1] = ixy2[1][j];  // y
            }
        }


        // mx, my and mz are the sizes in x, y and z; nb and nd are the bit count and band count
        // reported by the reader. nd == 3 is treated as packed RGB further down.
        int mx, my, mz, nb, nd;
        int[][] iimg2 = null;
        float[][] fimg2 = null;
        if(new File(imaPath).isFile()){

            // readImaX returns the pixels in slot 0, {mx, my} in slot 1 and {nb, nd} in slot 2.
            // The single image is wrapped as slice 0, so later code indexes it like a one-slice
            // volume.
            obj = xImageVolIO.readImaX(imaPath);
            if(obj[0] instanceof int[]){
                iimg2 = new int[1][];
                iimg2[0] = (int[])obj[0];
            }else if(obj[0] instanceof float[]){
                fimg2 = new float[1][];
                fimg2[0] = (float[])obj[0];
            }
            mx = ((int[])obj[1])[0];
            my = ((int[])obj[1])[1];  mz = 1;
            nb = ((int[])obj[2])[0];
            nd = ((int[])obj[2])[1];
            if(obj[0] instanceof int[])
                System.out.println("Single int image "+mx+" x "+my);
            else if(obj[0] instanceof float[])
                System.out.println("Single float image "+mx+" x "+my);

        }else{

            // nreadVolX returns one array per slice, with {mx, my, mz} and {nb, nd} in the same
            // slots as above.
            obj = xImageVolIO.nreadVolX(imaPath);
            if(obj[0] instanceof int[][]){
                iimg2 = (int[][])obj[0];
            }else if(obj[0] instanceof float[][]){
                fimg2 = (float[][])obj[0];
            }
            mx = ((int[])obj[1])[0];
            my = ((int[])obj[1])[1];
            mz = ((int[])obj[1])[2];
            nb = ((int[])obj[2])[0];
            nd = ((int[])obj[2])[1];
            if(obj[0] instanceof int[][])
                System.out.println("Image volume int "+mx+" x "+my+" x "+mz);
            else if(obj[0] instanceof float[][])
                System.out.println("Image volume float "+mx+" x "+my+" x "+mz);

        }

        // The total voxel count, used as the denominator for the percentages below.
        int mxyz = mx*my*mz;


        // Show pixel values
        if(pnt != null){
            for(int j=0; j<pnt.length; j++){
                // Three bands arrive as packed ints. java.awt.Color(int) takes red, green and blue
                // from bits 16-23, 8-15 and 0-7; for example, 16744448 gives 255, 128, 0. Only
                // iimg2 is read in this branch.
                if(nd == 3){
                    // With a single slice, slice 0 is read and any z coordinate is ignored. The
                    // pixel index is x + y*mx; for example, x=3 and y=2 in a 10-wide image give
                    // index 23.
                    if(mz <= 1){
                        int pix = iimg2[0][pnt[j][0] + pnt[j][1]*mx];
                        int r = new Color(pix).getRed();
                        int g = new Color(pix).getGreen();
                        int b = new Color(pix).getBlue();
                        System.out.println("Value at ("+pnt[j][0]+", "+pnt[j][1]+"): "+pix+", RGB: "+r+", "+g+", "+b+", ("+pix+")");
                    }else{
                        // In a volume, the z coordinate selects the slice array and x + y*mx the
                        // pixel within it.
                        int pix = iimg2[ pnt[j][2] ][pnt[j][0] + pnt[j][1]*mx];
                        int r = new Color(pix).getRed();
                        int g = new Color(pix).getGreen();
                        int b = new Color(pix).getBlue();
                        System.out.println("Value at ("+pnt[j][0]+", "+pnt[j][1]+", "+pnt[j][2]+"): "+pix+", RGB: "+r+", "+g+", "+b+", ("+pix+")");
                    }
                }else{
                    // The branches above set iimg2 or fimg2 depending on the reader's element
                    // type.
                    if(iimg2 != null){
                        if(mz <= 1){
                            int val = iimg2[0][pnt[j][0] + pnt[j][1]*mx];
                            System.out.println("Value at ("+pnt[j][0]+", "+pnt[j][1]+"): "+val);
                        }else{
                            int val = iimg2[ pnt[j][2] ][pnt[j][0] + pnt[j][1]*mx];
                            System.out.println("Value at ("+pnt[j][0]+", "+pnt[j][1]+", "+pnt[j][2]+"): "+val);
                        }
                    }else if(fimg2 != null){
                        if(mz <= 1){
                            float val = fimg2[0][pnt[j][0] + pnt[j][1]*mx];
                            System.out.println("Value at ("+pnt[j][0]+", "+pnt[j][1]+"): "+val);
                        }else{
                            float val = fimg2[ pnt[j][2] ][pnt[j][0] + pnt[j][1]*mx];
                            System.out.println("Value at ("+pnt[j][0]+", "+pnt[j][1]+", "+pnt[j][2]+"): "+val);
                        }
                    }
                }
            }
        }


        // Find unique image values
        if(findUnique){
            if(iimg2 != null){
                Object[] obj1;
                // For int images, minDelta is rounded to an int, so the default 1e-07, like any -r
                // value below 0.5, becomes 0.
                if(minDelta > 0) obj1 = xUnique.getUniqueAnz(iimg2, (int)Math.round(minDelta));
                else obj1 = xUnique.getUniqueAnz(iimg2);
                int[] iuniq = (int[])obj1[0];
                int[] ianz = (int[])obj1[1];
                // xSort.sort returns an index order for the counts. Applying that same order to
                // both arrays keeps each value paired with its count.
                if(sortByPercentage){
                    int[] iuniq1 = new int[iuniq.length];
                    int[] ianz1 = new int[ianz.length];
                    int[] idx = xSort.sort(ianz);
                    for(int i=0; i<idx.length; i++){
                        iuniq1[i] = iuniq[idx[i]];
                        ianz1[i] = ianz[idx[i]];
                    }
                    iuniq = iuniq1;
                    ianz = ianz1;
                }
                System.out.println("Unique image values:");
                for(int z=0; z<iuniq.length; z++){
                    if(nd == 3){
                        int pix = iuniq[z];
                        int r = new Color(pix).getRed();
                        int g = new Color(pix).getGreen();
                        int b = new Color(pix).getBlue();
                        // The value's share of all voxels; for example, 250 occurrences in a 10 x
                        // 10 x 10 volume give 25.0%.
                        double per = 100.0 * ianz[z] / mxyz;
                        System.out.println("Value: "+pix+", RGB: "+r+", "+g+", "+b+" ("+per+"%)  ");
                    }else{
                        int pix = iuniq[z];
                        double per = 100.0 * ianz[z] / mxyz;
                        System.out.println("Value: "+pix+" ("+per+"%)  ");
                    }
                }
            }else if(fimg2 != null){
                Object[] obj1;
                // The float variant passes minDelta as a float, without rounding.
                if(minDelta > 0) obj1 = xUnique.getUniqueAnz(fimg2, (float)minDelta);
                else obj1 = xUnique.getUniqueAnz(fimg2);
                float[] iuniq = (float[])obj1[0];
                int[] ianz = (int[])obj1[1];
                if(sortByPercentage){
                    float[] iuniq1 = new float[iuniq.length];
                    int[] ianz1 = new int[ianz.length];
                    int[] idx = xSort.sort(ianz);
                    for(int i=0; i<idx.length; i++){
                        iuniq1[i] = iuniq[idx[i]];
                        ianz1[i] = ianz[idx[i]];
                    }
                    iuniq = iuniq1;
                    ianz = ianz1;
                }
                System.out.println("Unique image values:");
                for(int z=0; z<iuniq.length; z++){
                    float pix = iuniq[z];
                    double per = 100.0 * ianz[z] / mxyz;
                    System.out.println("Value: "+pix+" ("+per+"%)  ");
                }
            }
            System.out.println();
        }


        // Find minimum and maximum values, also find border around data, i.e. values that are non-zero.
        if(findMinMax){
            if(iimg2 != null){

                // Starting at the opposite extremes of int means the first pixel replaces both.
                int pmin = Integer.MAX_VALUE;
                int pmax = Integer.MIN_VALUE;
                for(int z=0; z<iimg2.length; z++){
                    for(int i=0; i<iimg2[z].length; i++){
                        if(iimg2[z][i] < pmin) pmin = iimg2[z][i];
                        if(iimg2[z][i] > pmax) pmax = iimg2[z][i];
                    }
                }
                System.out.println("min val: "+pmin+", max val: "+pmax);


                // Create border
                int xi = mx-1, xe = 0;
                int yi = my-1, ye = 0;
                int zi = mz-1, ze = 0;
                // The box starts inverted (xi = mx-1, xe = 0), so each qualifying pixel can only
                // widen it. If no pixel qualifies, the printed start stays above the end; for
                // example, "ax - ex: 99 - 0" for mx = 100.
                for(int z=0; z<mz; z++){
                    for(int y=0; y<my; y++){
                        for(int x=0; x<mx; x++){
                            // Int data counts only positive values as data, while the float loop
                            // below counts any non-zero value, negative ones included.
                            if(iimg2[z][x + y*mx] > 0){
                                if(x < xi) xi = x;
                                if(x > xe) xe = x;
                                if(y < yi) yi = y;
                                if(y > ye) ye = y;
                                if(z < zi) zi = z;
                                if(z > ze) ze = z;
                            }
                        }
                    }
                }
                System.out.println("border (image <= 0) at:");
                System.out.println("ax - ex: "+xi+" - "+xe);
                System.out.println("ay - ey: "+yi+" - "+ye);
                System.out.println("az - ez: "+zi+" - "+ze);


            }else if(fimg2 != null){

                float pmin = Float.MAX_VALUE;
                // -Float.MAX_VALUE is the most negative finite float; Float.MIN_VALUE would be the
                // smallest positive one.
                float pmax = -Float.MAX_VALUE;
                for(int z=0; z<fimg2.length; z++){
                    for(int i=0; i<fimg2[z].length; i++){
                        if(fimg2[z][i] < pmin) pmin = fimg2[z][i];
                        if(fimg2[z][i] > pmax) pmax = fimg2[z][i];
                    }
                }
                System.out.println("min val: "+pmin+", max val: "+pmax);


                // Create border
                int xi = mx-1, xe = 0;
                int yi = my-1, ye = 0;
                int zi = mz-1, ze = 0;
                for(int z=0; z<mz; z++){
                    for(int y=0; y<my; y++){
                        for(int x=0; x<mx; x++){
                            if(fimg2[z][x + y*mx] != 0){
                                if(x < xi) xi = x;
                                if(x > xe) xe = x;
                                if(y < yi) yi = y;
                                if(y > ye) ye = y;
                                if(z < zi) zi = z;
                                if(z > ze) ze = z;
                            }
                        }
                    }
                }
                System.out.println("border (image == 0) at:");
                System.out.println("ax - ex: "+xi+" - "+xe);
                System.out.println("ay - ey: "+yi+" - "+ye);
                System.out.println("az - ez: "+zi+" - "+ze);
            }

        }


        // Prints the sizes and the nb and nd values as returned by the reader.
        if(print){
            System.out.println("mx: "+mx+", my: "+my+", mz: "+mz);
            System.out.println("numBits: "+nb+", numBands: "+nd);
        }

    }//end main()





    //====================================================================================================================================
    // getPoint(xy0Name, ixy2)
    //====================================================================================================================================

    public int[][] getPoint(String xy0Name, int[][] ixy2){

        // Stores the given points so the editor can be preloaded with them; null opens the editor
        // with no points.
        this.ixy2 = ixy2;

        System.out.println();
        System.out.println("------------------------------------------------------------------------------------------------");
        System.out.println("Edit starting point(s):");
        System.out.println("=======================");
        System.out.println("Set starting point(s) by clicking left mouse button.");
        System.out.println();


        // Edit points ===============================================================================================================

        editor = new xImaEditor(xy0Name);
        // The editor shows the image at xy0Name, and each left click adds a point, drawn in red.
        editor.getViewer().setTitle("Starting points for region growing");
        Color[] eCol2 = new Color[]{Color.RED};
        editor.setPointCols(eCol2);
        if(this.ixy2 != null) editor.setPnt(this.ixy2);

        // In this class, closing the window is the only action that clears editPnts, which ends
        // the wait below.
        editor.getViewer().addWindowListener(
            new WindowAdapter(){
                public void windowClosing(WindowEvent e){
                    editPnts = false;
                }
            }
        );

        // Polls once a second, so the return can lag the window close by up to a second. An
        // interrupt is turned into an AssertionError.
        while(editPnts){
            try{ Thread.sleep(1000);
            }catch(InterruptedException tex){ throw new AssertionError(tex); }
        }//end while

        System.out.println("Edit starting point(s) done.");
        System.out.println("------------------------------------------------------------------------------------------------");
        System.out.println();

        // Reset so that a later call waits again.
        editPnts = true;
        // The points are read back from the editor after the close, in the 2 x n form that main
        // reads as [0] for x and [1] for y.
        this.ixy2 = editor.getPnt();
        return this.ixy2;

    }//end getPoint



}//end class
