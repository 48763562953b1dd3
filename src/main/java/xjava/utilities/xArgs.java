package xjava.utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Command line options. An option's name is the first word of its text. Types: 's' String, 'i'
 * int, 'd' double, 'b' a flag that takes no value. getArgs returns one entry per put, in put
 * order, null for an option not given.
 */
public class xArgs {

    private final List<String> options = new ArrayList<>();
    private final List<Character> types = new ArrayList<>();
    private final List<String> helps = new ArrayList<>();
    // -1: one value; 0: every value up to the next option name; else that many values.
    private final List<Integer> nums = new ArrayList<>();





    //==================================================================
    // put(option, type, help [, num])
    //==================================================================

    public xArgs put(String option, char type, String help){
        return put(option, type, help, -1);
    }//end put()

    public xArgs put(String option, char type, String help, int num){
        options.add(option);
        types.add(type);
        helps.add(help);
        nums.add(num);
        return this;
    }//end put()





    //==================================================================
    // getArgs(argv, className, description, args)
    //==================================================================

    public static Object[] getArgs(String[] argv, String className, String description, xArgs args){

        String usage = "Usage: java "+className+" [options]\n"+description+"\n";
        for(int k=0; k<args.options.size(); k++) usage += "  "+args.options.get(k)+"  "+args.helps.get(k)+"\n";
        if(Arrays.asList(argv).contains("-u")){
            System.out.print(usage);
            System.exit(0);
        }

        List<String> names = new ArrayList<>();
        for(String option : args.options) names.add(option.trim().split("\\s+")[0]);

        Object[] obj = new Object[names.size()];
        String error = null;
        int i = 0;
        while(i < argv.length){
            String name = argv[i++];
            int k = names.indexOf(name);
            if(k < 0){ error = "Unknown option: "+name; break; }
            char type = args.types.get(k);
            int num = args.nums.get(k);
            if(type == 'b'){ obj[k] = Boolean.TRUE; continue; }

            List<String> vals = new ArrayList<>();
            while(i < argv.length && (num < 0 ? vals.isEmpty() : num == 0 ? !names.contains(argv[i]) : vals.size() < num)) vals.add(argv[i++]);
            if(vals.isEmpty() || num > 0 && vals.size() < num){ error = "Missing value for option "+name; break; }
            try{
                if(num < 0) obj[k] = parse(vals.get(0), type);
                else if(type == 'i') obj[k] = vals.stream().mapToInt(Integer::parseInt).toArray();
                else if(type == 'd') obj[k] = vals.stream().mapToDouble(Double::parseDouble).toArray();
                else obj[k] = vals.toArray(new String[0]);
            }catch(NumberFormatException ex){
                error = "Value of option "+name+" does not parse: "+ex.getMessage();
                break;
            }
        }

        if(error != null){
            System.out.println(error);
            System.out.print(usage);
            System.exit(1);
        }
        return obj;

    }//end getArgs()



    private static Object parse(String val, char type){
        if(type == 'i') return Integer.parseInt(val);
        if(type == 'd') return Double.parseDouble(val);
        return val;
    }//end parse()





}//end class
