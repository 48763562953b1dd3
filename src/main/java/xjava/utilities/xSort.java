package xjava.utilities;

import java.util.Comparator;
import java.util.stream.IntStream;

public class xSort {

    //==================================================================
    // sort(a)
    //==================================================================

    /**
     * Returns the indices that put a in ascending order; equal values keep their order and a
     * itself stays unchanged.
     */
    public static int[] sort(int[] a){
        return IntStream.range(0, a.length).boxed().sorted(Comparator.comparingInt(i -> a[i])).mapToInt(Integer::intValue).toArray();
    }//end sort()

}//end class
