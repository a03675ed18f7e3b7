/*
 * Shows the profile passed in the "Data" extra, attaches a listener or watcher to each field, and
 * handles photo picking and username editing through activity results. onCreate must assign
 * profileResponse before bindProfile and the listeners run, and it keeps a copy, profileCopy,
 * which is handed back to the caller on back. A photo is chosen in several steps: openImagePicker
 * checks the storage permissions and requests them if needed, the permission callback retries, and
 * the picked image is compressed and passed to the view model for upload. The view model's photo,
 * loading and save LiveData are each observed by a separate observer object.
 */
package com.lordeza.app.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lordeza.app.R
import app.share.BaseActivity
import app.share.hideKeyboard
import app.share.logParams
import app.util.Utils
import app.profile.ui.EmailTextWatcher
import app.profile.ui.BirthdayClickListener
import app.profile.ui.CityTextWatcher
import app.profile.ui.CloseClickListener
import app.profile.ui.GenderCheckListener
import app.profile.ui.NameTextWatcher
import app.profile.ui.ProfilePhotoObserver
import k.a.a.profile.ProfileResponse
import id.zelory.compressor.Compressor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.EditProfileClickListener
import unnamed.EditProfileObserver
import unnamed.EditProfileSaveListener

class EditProfileActivity : BaseActivity() {

    /**
     * This is what the caller receives; onBackPressed overwrites its dp and username just before
     * returning it.
     */
    lateinit var profileCopy: ProfileResponse
    /**
     * The profile being displayed. bindProfile reads from it, and a username returned from the
     * username screen is written into it.
     */
    lateinit var profileResponse: ProfileResponse
    lateinit var progressBar: ProgressBar

    val viewModel: EditProfileViewModel by viewModels()

    /**
     * These codes tell apart the permission, picker and username callbacks, so each must stay
     * distinct.
     */
    companion object {
        private const val permissionRequestCode = 1209
        private const val pickerRequestCode = 1229
        private const val usernameRequestCode = 1245
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == permissionRequestCode) {
            // none() is also true for an empty result array. In that case openImagePicker runs
            // again and rechecks the permissions itself.
            if (grantResults.none { elem -> elem == PackageManager.PERMISSION_DENIED }) {
                openImagePicker()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun openImagePicker() {

        val galleryPermissions =
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )


        // The chooser opens only when both permissions are already granted. Otherwise both are
        // requested together, and the answer arrives in onRequestPermissionsResult.
        if (galleryPermissions.all {
                ContextCompat.checkSelfPermission(
                    this,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
        ) {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            val pickerIntent = Intent.createChooser(intent, "Select Picture")
            startActivityForResult(pickerIntent, pickerRequestCode)
        } else {
            ActivityCompat.requestPermissions(
                this,
                galleryPermissions,
                permissionRequestCode
            )
        }
    }

    // Tints the picker's selection divider through its private field
    fun setDividerColor(picker: NumberPicker?) {
        // A null picker is ignored. Reflection failures, such as the field not existing, are
        // logged and never thrown.
        if (picker == null) return
        val count = picker.childCount
        for (i in 0 until count) {
            try {
                // The field is private, so it is read by its name through reflection and made
                // accessible before being set.
                val dividerField = picker.javaClass.getDeclaredField("mSelectionDivider")
                dividerField.isAccessible = true
                val color =
                    picker.resources.getColor(R.color.app_red)
                val colorDrawable = ColorDrawable(color)
                dividerField[picker] = colorDrawable
                picker.invalidate()
            } catch (e: Exception) {
                Log.w("setDividerColor", e)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun bindProfile(profileResponse: ProfileResponse) {
        // A null name is shown as an empty field.
        findViewById<AppCompatEditText>(R.id.nameEditText).setText(profileResponse.name ?: "")
        findViewById<AppCompatTextView>(R.id.usernameEditText).text = profileResponse.username
        // A gender code other than "M" or "F", or a null one, leaves both radio buttons as they
        // were.
        when (profileResponse.gender?.code) {
            "M" -> {
                findViewById<RadioButton>(R.id.maleRadioButton).isChecked = true
            }
            "F" -> {
                findViewById<RadioButton>(R.id.femaleRadioButton).isChecked = true
            }
        }
        findViewById<AppCompatEditText>(R.id.emailEditText).setText(profileResponse.email)

        findViewById<AppCompatEditText>(R.id.cityEditText).setText(profileResponse.city)
        // Converts the stored date to the display format, so "1995-03-07" becomes "07/03/1995". A
        // null dob leaves the field unchanged, and a string that does not parse makes
        // SimpleDateFormat throw ParseException.
        profileResponse.dob?.let {

            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date: Date = inputFormat.parse(it)
            val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val outputDate: String = outputFormat.format(date)
            findViewById<AppCompatTextView>(R.id.dobEditText).text = outputDate
        }

        Glide.with(this).load(profileResponse.dp).apply(RequestOptions.circleCropTransform())
            .into(findViewById<ImageView>(R.id.profilePhoto))
        // A fixed "+91 " prefix goes before the number. phoneNumber must be non-null or the !!
        // throws.
        findViewById<AppCompatTextView>(R.id.mobileNumberEditText).text = buildString {
            append("+91 ")
            append(profileResponse.phoneNumber!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == pickerRequestCode && resultCode == Activity.RESULT_OK) {
            data?.data?.let { imageUri ->

                lifecycleScope.launchWhenCreated {
                    val imageFile = Utils.getFileFromUri(this@EditProfileActivity, imageUri)

                    // If the Uri cannot be turned into a file, nothing is uploaded and no loading
                    // state is set.
                    if (imageFile != null) {
                        val fileSize = imageFile.length();
                        // The image is compressed before upload, and the sizes before and after
                        // are logged for comparison.
                        val compressedImageFile =
                            Compressor.compress(this@EditProfileActivity, imageFile)

                        logParams(
                            "Original: ${Utils.formatFileSize(fileSize)}, New: ${
                                Utils.formatFileSize(compressedImageFile.length())
                            })}"
                        )

                        // The view model switches the loading state on before the upload starts.
                        viewModel.uploadProfileImage(Uri.fromFile(compressedImageFile))

                    }
                }
            }
        } else if(requestCode == usernameRequestCode && resultCode == Activity.RESULT_OK){
            // The username screen must return a "username" extra or the !! throws. The whole
            // profile is then rebound so the new name is displayed.
            profileResponse.username = data!!.getStringExtra("username")!!
            bindProfile(profileResponse)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button is routed through onBackPressed, so it returns the same result
        // as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val intent = Intent()

        // The caller gets the photo URL held in profileResponse and the username as currently
        // shown on screen.
        profileCopy.dp = profileResponse.dp

        profileCopy.username = findViewById<AppCompatTextView>(R.id.usernameEditText).text.toString()

        intent.putExtra("Data", profileCopy)

        // The result is always RESULT_OK, even when nothing was edited.
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)

        analyticsHelper.logScreen(this, "Edit Profile")
        progressBar = findViewById(R.id.progress_circular)

        viewModel.photoLiveData.observe(this, ProfilePhotoObserver(this))

        findViewById<AppCompatTextView>(R.id.dobEditText).setOnClickListener(
            BirthdayClickListener(
                this
            )
        )


        // The "Data" extra is required, and the activity crashes here without it. The copy is
        // taken before any listener can change profileResponse.
        profileResponse = intent.getParcelableExtra("Data")!!
        profileCopy = profileResponse.copy()

        bindProfile(profileResponse)

        findViewById<AppCompatEditText>(R.id.nameEditText).addTextChangedListener(
            NameTextWatcher(this)
        )

        findViewById<RadioGroup>(R.id.genderRadioGroup).setOnCheckedChangeListener(
            GenderCheckListener(
                this
            )
        )

        findViewById<AppCompatEditText>(R.id.emailEditText).addTextChangedListener(
            EmailTextWatcher(this)
        )

        findViewById<AppCompatEditText>(R.id.cityEditText).addTextChangedListener(
            CityTextWatcher(this)
        )

        // The save button, the upload icon and the photo share one listener type, told apart by
        // the number passed in.
        findViewById<TextView>(R.id.saveButton).setOnClickListener(
           EditProfileSaveListener(
               0, this
           )
        )

        findViewById<ImageView>(R.id.uploadImageIcon).setOnClickListener(EditProfileSaveListener(1, this))
        findViewById<ImageView>(R.id.profilePhoto).setOnClickListener(EditProfileSaveListener(2, this))
        // Loading and save results use the same observer type with different numbers.
        viewModel.loadingState.observe(this, EditProfileObserver(0, this))
        viewModel.saveResultLiveData.observe(this, EditProfileObserver(1, this))

        this.hideKeyboard()

        findViewById<ImageView>(R.id.backButton).setOnClickListener(CloseClickListener(this))
        findViewById<AppCompatTextView>(R.id.usernameEditText).setOnClickListener( EditProfileClickListener(0, this))
        findViewById<TextView>(R.id.editBioButton).setOnClickListener(EditProfileClickListener(1, this))
    }
}
