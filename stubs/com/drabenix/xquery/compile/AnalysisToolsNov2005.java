/* Stand-in for the host product's AnalysisToolsNov2005 (xquery.compile): type derivation between built-in
 * atomic types, by DataTypes id. */
package com.drabenix.xquery.compile;

import com.drabenix.util.xml.DataTypes;
import com.drabenix.validation.BasicTypes;
import com.drabenix.validation.SchemaComponent;

/**
 * Type analysis helpers.
 */
public final class AnalysisToolsNov2005 {

    private AnalysisToolsNov2005() {
    }

    /**
     * @return true if the type typeId is baseTypeId or derived from it
     */
    public static boolean subClassOf(int typeId, int baseTypeId) {
        if (typeId == baseTypeId) {
            return true;
        }
        SchemaComponent type = BasicTypes.get(DataTypes.NAMES[typeId].substring(3));
        SchemaComponent base = BasicTypes.get(DataTypes.NAMES[baseTypeId].substring(3));
        return type != null && base != null && type.isDerivedFrom(base);
    }
}
