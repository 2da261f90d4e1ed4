/*
 * Holds one scan verdict decoded with kotlinx.serialization from a JSON object, mapping each
 * snake_case key such as "crc64", "sigid" or "neg_type" onto a property through @SerialName. The
 * hash, status and whitelist type are decoded with custom serializers. Only status, sigId,
 * sigName, errorCode and errors are readable outside the class, yet equals, hashCode and toString
 * cover all fourteen properties, so two verdicts that differ only in a private field are unequal.
 */
package de.melteza.ikaruswrapper.json

import java.math.BigInteger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every parameter has a default, so a key missing from the JSON leaves its property null, or
 * errors empty, instead of failing the decode.
 */
@Serializable
class ResultVerdict(
    @SerialName("crc64") @Serializable(with = BigIntegerSerializer::class) private val internalFileHash: BigInteger? = null,
    @SerialName("filetype") private val filetype: Int? = null,
    @SerialName("filetype_name") private val filetypeName: String? = null,
    @SerialName("status") @Serializable(with = VerdictStatusSerializer::class) val status: VerdictStatus? = null,
    @SerialName("sigid") val sigId: Long? = null,
    @SerialName("signame") val sigName: String? = null,
    @SerialName("infected_item") private val infectedItem: String? = null,
    @SerialName("neg_type") @Serializable(with = WhitelistTypeSerializer::class) private val negativeType: WhitelistType? = null,
    @SerialName("neg_header_id") private val negativeHeaderId: Int? = null,
    @SerialName("neg_cert") private val negCertSha: String? = null,
    @SerialName("num_items") private val numItems: Int? = null,
    @SerialName("time") private val scanTime: Int? = null,
    @SerialName("error_code") val errorCode: Int? = null,
    @SerialName("errors") val errors: List<String> = emptyList()

)
{
    /**
     * Compares all fourteen properties in declaration order with ==, so a null matches only a null
     * and errors must hold the same strings in the same order.
     */
    override fun equals(other: Any?): Boolean
    {
        if(this === other) return true
        // ResultVerdict is final, so this check admits exactly this class.
        if(other !is ResultVerdict) return false

        if(internalFileHash != other.internalFileHash) return false
        if(filetype != other.filetype) return false
        if(filetypeName != other.filetypeName) return false
        if(status != other.status) return false
        if(sigId != other.sigId) return false
        if(sigName != other.sigName) return false
        if(infectedItem != other.infectedItem) return false
        if(negativeType != other.negativeType) return false
        if(negativeHeaderId != other.negativeHeaderId) return false
        if(negCertSha != other.negCertSha) return false
        if(numItems != other.numItems) return false
        if(scanTime != other.scanTime) return false
        if(errorCode != other.errorCode) return false
        if(errors != other.errors) return false

        return true
    }

    override fun hashCode(): Int
    {
        // Folds each property into 31 * result plus its hash, with null as 0 and Int fields adding
        // their own value; a verdict with every field null and no errors gives 31 * 0 + 1 = 1,
        // since an empty list hashes to 1.
        var result = internalFileHash?.hashCode() ?: 0
        result = 31 * result + (filetype ?: 0)
        result = 31 * result + (filetypeName?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (sigId?.hashCode() ?: 0)
        result = 31 * result + (sigName?.hashCode() ?: 0)
        result = 31 * result + (infectedItem?.hashCode() ?: 0)
        result = 31 * result + (negativeType?.hashCode() ?: 0)
        result = 31 * result + (negativeHeaderId ?: 0)
        result = 31 * result + (negCertSha?.hashCode() ?: 0)
        result = 31 * result + (numItems ?: 0)
        result = 31 * result + (scanTime ?: 0)
        result = 31 * result + (errorCode ?: 0)
        result = 31 * result + errors.hashCode()
        return result
    }

    override fun toString(): String
    {
        // Prints the private fields too, with absent values shown as null.
        return "ResultVerdict(internalFileHash=" + internalFileHash + ", filetype=" + filetype + ", filetypeName=" +
                filetypeName + ", status=" + status + ", sigId=" + sigId + ", sigName=" + sigName + ", infectedItem=" +
                infectedItem + ", negativeType=" + negativeType + ", negativeHeaderId=" + negativeHeaderId +
                ", negCertSha=" + negCertSha + ", numItems=" + numItems + ", scanTime=" + scanTime + ", errorCode=" +
                errorCode + ", errors=" + errors + ")"
    }
}
