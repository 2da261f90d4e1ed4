/*
 * Fills one infection row of the result list and wires up its buttons, with each setter called by
 * the adapter during binding. The row shows name, detection, path, category and first-found time;
 * app infections also show their package name and the size of the installed APK, and other
 * infections show the size of the file at their path. Tapping the card toggles its expanded
 * section, which is forced open when the list is short or the business flavor is active. Button
 * clicks pass the holder's position at click time to callbacks supplied by the adapter.
 */
package de.melteza.mobilesecurity.scan.results.view

import android.content.Context
import android.view.View
import de.melteza.ikaruswrapper.json.VerdictStatus
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.databinding.FragmentResultListItemBinding
import de.melteza.mobilesecurity.extension.getDeclarativeFileSize
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.scan.results.infection.AppInfection
import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity.util.AndroidPackageManager
import de.melteza.mobilesecurity2.R
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InfectionViewHolder(private val binding: FragmentResultListItemBinding) :
    androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

    /**
     * Taken once from the item view when the holder is built and used for the string lookups in
     * the methods that take no context argument.
     */
    private val context: Context = itemView.context

    fun initializeIgnoredInfectionHolder(){
        binding.buttonScanResultIgnoreInfection.text = context.getString(R.string.scan_result_button_unignore)
    }

    /**
     * firstFound is read as epoch milliseconds and formatted in the device's default time zone and
     * locale, for example as a date like 05.03.2024 and a 24-hour time like 14:07.
     */
    fun setInfectionTime(infection: Infection){
        val date = Date(infection.firstFound)
        val dateFormat: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        val hourFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        binding.tvInfectionDate.text = dateFormat.format(date)
        binding.tvInfectionTime.text = hourFormat.format(date)
    }

    /**
     * This only ever sets VISIBLE, so a recycled holder keeps whatever expanded state it already
     * had when the check fails.
     */
    fun setBusinessLayout(){
        if (FlavorDecider.isBusiness("download")){
            binding.cardViewExpanded.visibility = View.VISIBLE
        }
    }

    /**
     * The position is read when the button is pressed, so it follows inserts and removals since
     * binding, and it can be RecyclerView.NO_POSITION (-1) once the holder is no longer in the
     * adapter.
     */
    fun setButtonClickListener(context: Context, leftToRight: (context: Context, position: Int) -> Unit, rightToLeft: (context: Context, position: Int) -> Unit){

        binding.buttonScanResultIgnoreInfection.setOnClickListener {
            leftToRight(context, absoluteAdapterPosition)
        }

        binding.buttonScanResultDeleteInfection.setOnClickListener {
            rightToLeft(context, absoluteAdapterPosition)
        }
    }

    /**
     * With two infections the card opens; with three nothing is set, so the row keeps its layout
     * default or its earlier state.
     */
    fun expandCardsForTwoOrLessInfections(infectionList: List<Infection>){
        if (infectionList.size <= 2){
            binding.cardViewExpanded.visibility = View.VISIBLE
        }
    }

    fun setCardViewClickListener(){
        binding.cardview.setOnClickListener {
            // GONE becomes VISIBLE, and any other state, including INVISIBLE, becomes GONE.
            if (binding.cardViewExpanded.visibility == View.GONE){
                binding.cardViewExpanded.visibility = View.VISIBLE
            }
            else{
                binding.cardViewExpanded.visibility = View.GONE
            }
        }
    }

    /**
     * The delete button reads delete for file infections and uninstall for all others.
     */
    fun setButtonTexts(infection: Infection){
        if (infection is FileInfection){
            binding.buttonScanResultDeleteInfection.text = context.getString(R.string._delete)
        }
        else{
            binding.buttonScanResultDeleteInfection.text = context.getString(R.string.scan_result_button_uninstall)
        }

        // In the business flavor the ignore button is hidden and nothing here shows it again;
        // otherwise side-load scans get install-anyway text and all other scans get ignore.
        if (FlavorDecider.isBusiness("download")){
            binding.buttonScanResultIgnoreInfection.visibility = View.GONE
        }
        else if (infection.scanType == ScanType.SIDE_LOAD_SCAN ){
            binding.buttonScanResultIgnoreInfection.text = context.getString(R.string.scan_result_button_install_anyway)
        }
        else{
            binding.buttonScanResultIgnoreInfection.text = context.getString(R.string.scan_result_button_ignore)
        }
    }

    fun setInfectionInformation(infection: Infection, context: Context){
        binding.tvScanResultInfectionName.text = infection.getName(context)
        binding.layoutButtons.visibility = View.VISIBLE

        // Puts the guideline at 100% of the parent's extent.
        binding.scanResultGuideline.setGuidelinePercent(1f)
        binding.tvScanResultDetection.text = infection.getDetection()
        binding.tvScanResultPath.text = infection.path
        binding.tvScanResultCategory.text = mapInfectionCategory(context, infection.category)

        if (infection is AppInfection) {
            binding.tvScanResultPackage.visibility = View.VISIBLE
            binding.tvScanResultPackagePretext.visibility = View.VISIBLE
            val packageName = infection.getPackageName(context)
            binding.tvScanResultPackage.text = packageName
            // This is the size of the installed APK, or 0 when the package cannot be found.
            val installSize = getAppInfectionAPKSize(context, packageName)
            binding.tvScanResultSize.text = installSize.getDeclarativeFileSize()
        } else {
            binding.tvScanResultPackage.visibility = View.GONE
            binding.tvScanResultPackagePretext.visibility = View.GONE
            // File.length returns 0 for a path that does not exist.
            binding.tvScanResultSize.text = getFileInfectionSize(infection).getDeclarativeFileSize()
        }
    }

    /**
     * Any category other than the adware status name, including null, is labelled as malware.
     */
    private fun mapInfectionCategory(context: Context, category: String?): String {
        return if (category == VerdictStatus.ADWARE.statusName) {
            context.getString(R.string.scan_category_adware)
        } else {
            context.getString(R.string.scan_category_malware)
        }
    }

    private fun getFileInfectionSize(infection: Infection): Long {
        val infectionFile = File(infection.path)
        return infectionFile.length()
    }

    private fun getAppInfectionAPKSize(context: Context, packageName: String): Long {
        // A null result means the package was not found; that case is logged and the size reported
        // as 0.
        val applicationInfo = AndroidPackageManager(context.packageManager).getApplicationInfo(packageName)

        return if (applicationInfo != null) {
            val apkFile = File(applicationInfo.publicSourceDir)
            apkFile.length()
        } else {
            Log.error(
                Flow.SCAN,
                InfectionViewHolder::class.java,
                "Package $packageName not found"
            )
            0L
        }
    }

    /**
     * When the infection provides no drawable, the generic file-infection icon is used.
     */
    fun setIcon(infection: Infection, context: Context){
        val infectionDrawable = infection.getIcon(context)
        if (infectionDrawable != null) {
            binding.icon.setImageDrawable(infectionDrawable)
        } else {
            binding.icon.setImageResource(R.drawable.ic_scan_file_infection)
        }
    }
}
