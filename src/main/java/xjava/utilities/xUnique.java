package xjava.utilities;

import java.util.Arrays;

/**
 * Unique values over all slices of an image or volume, ascending, each with its number of voxels.
 * With minDelta a value starts a new unique value only when it lies more than minDelta above the
 * current one; closer values are counted with it.
 */
public class xUnique {





    //==================================================================
    // getUniqueAnz(img [, minDelta])
    //==================================================================

    public static Object[] getUniqueAnz(int[][] img){
        return getUniqueAnz(img, 0);
    }//end getUniqueAnz()

    public static Object[] getUniqueAnz(int[][] img, int minDelta){
        Object[] ret = getUniqueAnz(Arrays.stream(img).flatMapToInt(Arrays::stream).asDoubleStream().toArray(), minDelta);
        ret[0] = Arrays.stream((double[])ret[0]).mapToInt(v -> (int)v).toArray();
        return ret;
    }//end getUniqueAnz()

    public static Object[] getUniqueAnz(float[][] img){
        return getUniqueAnz(img, 0f);
    }//end getUniqueAnz()

    public static Object[] getUniqueAnz(float[][] img, float minDelta){
        double[] all = new double[Arrays.stream(img).mapToInt(s -> s.length).sum()];
        int i = 0;
        for(float[] slice : img) for(float v : slice) all[i++] = v;
        Object[] ret = getUniqueAnz(all, minDelta);
        double[] uniq = (double[])ret[0];
        float[] funiq = new float[uniq.length];
        for(int j=0; j<uniq.length; j++) funiq[j] = (float)uniq[j];
        ret[0] = funiq;
        return ret;
    }//end getUniqueAnz()



    // int and float values are both exact as double, so one pass serves both.
    private static Object[] getUniqueAnz(double[] all, double minDelta){

        Arrays.sort(all);
        double[] uniq = new double[all.length];
        int[] anz = new int[all.length];
        int n = 0;
        for(double v : all){
            if(n == 0 || v - uniq[n-1] > minDelta) uniq[n++] = v;
            anz[n-1]++;
        }
        return new Object[]{Arrays.copyOf(uniq, n), Arrays.copyOf(anz, n)};

    }//end getUniqueAnz()





}//end class
