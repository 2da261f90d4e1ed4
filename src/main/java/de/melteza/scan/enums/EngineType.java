/*
 * Models engine selections as digit strings, where a combined type such as ONLINE "12" is the
 * concatenation of single-engine digits. Instances are compared by substring containment: isSet
 * tests whether this value contains the other's, equals accepts containment in either direction,
 * and ENGINE_MAP finds a predefined instance by its string.
 */
package de.melteza.scan.enums;

import java.io.Serializable;
import java.util.HashMap;

public class EngineType  implements Serializable{

    public static final String ENGINE_BD = "2";
    public static final String ENGINE_GD = "1";
    public static final String ENGINE_OFFLINE = "0";
    public static final String ENGINE_ONLINE = "12";
    public static final String ENGINE_GDATA = "01";
    public static final String ENGINE_ALL = "012";
    public static final String ENGINE_OFFBD = "02";

    public static final HashMap<String,EngineType> ENGINE_MAP = new HashMap<String,EngineType>();

    public static final EngineType BD = new EngineType(ENGINE_BD);

    public static final EngineType GD = new EngineType(ENGINE_GD);

    public static final EngineType OFFLINE = new EngineType(ENGINE_OFFLINE);
    public static final EngineType ONLINE = new EngineType(ENGINE_ONLINE);
    public static final EngineType GDATA = new EngineType(ENGINE_GDATA);
    public static final EngineType ALL = new EngineType(ENGINE_ALL);
    public static final EngineType OFFBD = new EngineType(ENGINE_OFFBD);

    public String type;

    static {
        ENGINE_MAP.put(ENGINE_ALL,ALL);
        ENGINE_MAP.put(ENGINE_GDATA,GDATA);
        ENGINE_MAP.put(ENGINE_ONLINE,ONLINE);
        ENGINE_MAP.put(ENGINE_OFFLINE,OFFLINE);
        ENGINE_MAP.put(ENGINE_OFFBD,OFFBD);
        ENGINE_MAP.put(ENGINE_GD,GD);
        ENGINE_MAP.put(ENGINE_BD,BD);
    }

    public EngineType(String type){
        this.type = type;
    }

    public String getValue(){
        return this.type;
    }

    @Override
    public String toString() {
        return getValue();
    }

    /**
     * ALL.isSet(ONLINE) is true since "012" contains "12", but ALL.isSet(OFFBD) is false because
     * "02" is not a contiguous part of "012".
     */
    public boolean isSet (EngineType e){
        return this.getValue().contains(e.getValue());
    }

    @Override
    public boolean equals(Object obj) {

        if(!(obj instanceof EngineType)) {
            return false;
        }

        if(obj == this) {
            return true;
        }

        // Example: GD equals ALL because "012" contains "1", while GD and BD are unequal.
        return this.getValue().contains(((EngineType)(obj)).getValue()) || ((EngineType) obj).getValue().contains(this.getValue());
    }

    @Override
    public int hashCode() {
        // A constant hash keeps every pair that this containment-based equals treats as equal in
        // the same bucket.
        return 0;
    }
}
