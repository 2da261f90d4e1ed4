/*
 * Describes the JSON shape of a scan configuration for kotlinx.serialization, and each @SerialName
 * maps a Kotlin property to its snake_case JSON key. ScanConfig sits at the top and holds the file
 * input plus an optional Options block, which in turn can hold a ReportAllInfectedItems block.
 * Every property except input defaults to null, so an unset value stays distinct from an explicit
 * false or zero.
 */
package de.melteza.ikaruswrapper.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The input property has no default, so decoding JSON without an "input" key throws a
 * MissingFieldException. All other top-level settings may be absent.
 */
@Serializable
data class ScanConfig(
    @SerialName("max_file_size")
    val maxFileSize: Long? = null,
    @SerialName("stream_timeout")
    val streamTimeout: Int? = null,
    @SerialName("global_timeout")
    val globalTimeout: Int? = null,
    @SerialName("max_extract_size")
    val maxExtractSize: Long? = null,
    @SerialName("aggressive_memory_control")
    val aggressiveMemoryControl: Boolean? = null,
    @SerialName("options")
    val options: Options? = null,
    @SerialName("input")
    val input: Input
) {
    /**
     * Both fields are optional and no rule here requires either one, so {} decodes to Input(null,
     * null).
     */
    @Serializable
    data class Input(
        @SerialName("filename")
        val filename: String? = null,
        @SerialName("fn_base64")
        val fnBase64: String? = null
    )

    /**
     * Each flag is tri-state: null when the key is absent, otherwise true or false as written.
     */
    @Serializable
    data class Options(
        @SerialName("verbose_item_info")
        val verboseItemInfo: Boolean? = null,
        @SerialName("filetype_names")
        val filetypeNames: Boolean? = null,
        @SerialName("filetype_parents")
        val filetypeParents: Boolean? = null,
        @SerialName("filetype_only")
        val filetypeOnly: Boolean? = null,
        @SerialName("report_all_sigs")
        val reportAllSigs: Boolean? = null,
        @SerialName("report_sig_item_name")
        val reportSigItemName: Boolean? = null,
        @SerialName("report_all_infected_items")
        val reportAllInfectedItems: ReportAllInfectedItems? = null,
        @SerialName("disable_adware_scan")
        val disableAdwareScan: Boolean? = null,
        @SerialName("skip_sig_name")
        val skipSigName: Boolean? = null,
        @SerialName("report_item")
        val reportItem: Boolean? = null,
        @SerialName("disable_js_simulation")
        val disableJsSimulation: Boolean? = null,
        @SerialName("disable_unpacking")
        val disableUnpacking: Boolean? = null,
        @SerialName("disable_exception_handler")
        val disableExceptionHandler: Boolean? = null,
        @SerialName("disable_sigqa")
        val disableSigQa: Boolean? = null,
        @SerialName("cache_timeout")
        val cacheTimeout: Boolean? = null
    ) {
        // Kept as a nested object rather than a single flag. Its four fields are each optional on
        // their own.
        @Serializable
        data class ReportAllInfectedItems(
            @SerialName("enabled")
            val enabled: Boolean? = null,
            @SerialName("recursive")
            val recursive: Boolean? = null,
            @SerialName("self_infected_only")
            val selfInfectedOnly: Boolean? = null,
            @SerialName("standalone_only")
            val standaloneOnly: Boolean? = null
        )
    }
}
