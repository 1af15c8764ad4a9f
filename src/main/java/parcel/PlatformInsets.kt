/*
 * Turns Android Parcel data back into objects through one Parcelable.Creator, where the kind value
 * fixed at construction picks one of 29 numbered branches (0 to 28) in both createFromParcel and
 * newArray, and every other value goes to ParcelFallback. Some branches hand the whole Parcel to
 * the target type's constructor, while others read fields one at a time and build or fill the
 * object here. A Parcel carries no field names, so each hand-written branch only works if it reads
 * values in exactly the sequence they were written, and changing one read shifts every value after
 * it. newArray keeps the same kind-to-type mapping, so an array made for a kind holds what
 * createFromParcel returns for that kind.
 */
package parcel

import bundle.ParcelBundle
import state.ParcelRecord
import app.executor.ParcelStats
import com.google.android.material.datepicker.d_2
import com.google.android.material.datepicker.m_2
import com.ss.ugc.effectplatform.model.Effect
import com.ss.ugc.effectplatform.model.EffectCategoryResponse
import com.ss.ugc.effectplatform.model.ResourceListModel
import com.ss.ugc.effectplatform.model.UrlModel
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl
import store.ParcelCollection
import store.ParcelEntry
import store.ParcelGroup
import store.ParcelItem
import store.ParcelTag
import launcher.LaunchRequest
import launcher.ParcelWrapper
import flags.ParcelFlag
import flags.ParcelToggle
import org.chromium.base.UnguessableToken
import settings.ParcelSettings
import java.util.Locale
import transfer.ParcelAttachment
import transfer.ParcelChannel
import transfer.ParcelFallback
import transfer.ParcelMetadata
import transfer.ParcelPayload
import transfer.ParcelSnapshot
import transfer.ParcelStatus

/**
 * Parcelable creator shared by several types; [kind] selects which type is read and which array is made.
 */
class PlatformInsets(val kind: Int) : Parcelable.Creator<Any> {
    /**
     * Reads one object for the current kind, starting at the Parcel's current position and ending
     * after that object's last field. It returns null only in kind 21, when either token half is
     * zero.
     */
    override fun createFromParcel(parcel: Parcel): Any? = when (kind) {
        0 -> {
                    // Kind 0 reads every Effect constructor argument in parameter order, so the
                    // reads here and the argument list below must change together.
                    val id = parcel.readString()
                    val requirements = parcel.createStringArrayList()
                    val types = parcel.createStringArrayList()
                    val model_name = parcel.readString()
                    val source = parcel.readString()
                    val sdk_version = parcel.readString()
                    // Each of the four UrlModel fields is required: a null entry throws
                    // TypeCastException instead of producing an Effect with a missing URL. The
                    // Effect class loader resolves the UrlModel class.
                    val icon_url: UrlModel = parcel.readParcelable<UrlModel>(Effect::class.java.classLoader)
                        ?: throw TypeCastException("null cannot be cast to non-null type com.ss.ugc.effectplatform.model.UrlModel")
                    val icon_url_list: UrlModel = parcel.readParcelable<UrlModel>(Effect::class.java.classLoader)
                        ?: throw TypeCastException("null cannot be cast to non-null type com.ss.ugc.effectplatform.model.UrlModel")
                    val image_url: UrlModel = parcel.readParcelable<UrlModel>(Effect::class.java.classLoader)
                        ?: throw TypeCastException("null cannot be cast to non-null type com.ss.ugc.effectplatform.model.UrlModel")
                    val file_url: UrlModel = parcel.readParcelable<UrlModel>(Effect::class.java.classLoader)
                        ?: throw TypeCastException("null cannot be cast to non-null type com.ss.ugc.effectplatform.model.UrlModel")
                    val revision_id = parcel.readInt()
                    val tags = parcel.createStringArrayList()
                    val resource_tags = parcel.createStringArrayList()
                    val extra = parcel.createStringArrayList()
                    val hint = parcel.readString()
                    val ipr_source = parcel.createStringArrayList()
                    // The list starts with its element count. A count of 3 makes the loop read
                    // exactly three Effect parcelables, and one null entry aborts the whole read
                    // with TypeCastException. A count of 0 reads nothing, and a negative count
                    // fails in the ArrayList constructor with IllegalArgumentException.
                    val hint_list_size = parcel.readInt()
                    val hint_list = ArrayList<Effect>(hint_list_size)
                    for (i in 0 until hint_list_size) {
                       hint_list.add(parcel.readParcelable<Effect>(Effect::class.java.classLoader) ?: throw TypeCastException("null cannot be cast to non-null type com.ss.ugc.effectplatform.model.Effect"))
                    }
                    val ipr_type = parcel.readString()
                    val common_params = parcel.readInt()
                    val effect_type = parcel.readInt()
                    // From here, nullable strings read as non-null fall back to the empty string,
                    // so these Effect arguments are never null.
                    val icon_mask_url: String = parcel.readString() ?: ""
                    val icon_square_url: String = parcel.readString() ?: ""
                    val video_url: String = parcel.readString() ?: ""
                    val icon_hdpi_url: String = parcel.readString() ?: ""
                    val reuse_cache_key_list = parcel.createStringArrayList()
                    val platform_source = parcel.readString()
                    val audio_hdpi_url: String = parcel.readString() ?: ""
                    val audio_mdpi_url: String = parcel.readString() ?: ""
                    val audio_url: String = parcel.readString() ?: ""
                    // Booleans are stored as ints and only the value 1 means true, so 0, 2 and -1
                    // all read as false. Kind 1 differs: there, any nonzero value means true.
                    val png_md5 = parcel.readInt() == 1
                    val preload_icon_url: String = parcel.readString() ?: ""
                    val is_sticker = parcel.readInt() == 1
                    val sticker_color_rgb: String = parcel.readString() ?: ""
                    val mirror_cache_key_list = parcel.createStringArrayList()
                    val folder_size = parcel.readLong()
                    val unzip_dir: String = parcel.readString() ?: ""
                    val revision_id_list = parcel.createStringArrayList()
                    val other_model_names = parcel.createStringArrayList()
                    val effect_model_version: String = parcel.readString() ?: ""
                    val app_name: String = parcel.readString() ?: ""
                    val math_model = parcel.readInt() == 1
                    val aspect_ratio: String = parcel.readString() ?: ""
                    val pinyin: String = parcel.readString() ?: ""
                    // These last four strings keep null, unlike the earlier ones that default to
                    // empty.
                    val sticker_type: String? = parcel.readString()
                    val device_platform: String? = parcel.readString()
                    val region: String? = parcel.readString()
                    val file_size: String? = parcel.readString()
                    // A null requirements or tags list becomes an empty ArrayList, and a null id,
                    // model_name, source, sdk_version or hint becomes an empty string. Other list
                    // and string arguments pass through as read, null included.
                    val effect = Effect(
                        id ?: "",
                        requirements ?: ArrayList(),
                        types,
                        model_name ?: "",
                        source ?: "",
                        sdk_version ?: "",
                        icon_url,
                        icon_url_list,
                        image_url,
                        file_url,
                        revision_id,
                        tags ?: ArrayList(),
                        resource_tags,
                        extra,
                        hint ?: "",
                        ipr_source,
                        hint_list,
                        ipr_type,
                        common_params,
                        effect_type,
                        icon_mask_url,
                        icon_square_url,
                        video_url,
                        icon_hdpi_url,
                        reuse_cache_key_list,
                        platform_source,
                        audio_hdpi_url,
                        audio_mdpi_url,
                        audio_url,
                        png_md5,
                        preload_icon_url,
                        is_sticker,
                        sticker_color_rgb,
                        mirror_cache_key_list,
                        folder_size,
                        unzip_dir,
                        revision_id_list,
                        other_model_names,
                        effect_model_version,
                        app_name,
                        math_model,
                        aspect_ratio,
                        pinyin,
                        sticker_type,
                        device_platform,
                        region,
                        file_size
                    )
                    // Three more values follow the constructor fields in the Parcel. They replace
                    // the requirements and types just passed in and set model_names, so these
                    // reads must stay after the constructor's reads. A null list again becomes
                    // empty.
                    effect.requirements = parcel.createStringArrayList() ?: ArrayList()
                    effect.types = parcel.createStringArrayList() ?: ArrayList()
                    effect.model_names = parcel.readString()
                    effect
                }
        // Kind 1 resolves nested parcelables with the EffectCategoryResponse class loader. Nothing
        // here checks tags and tips_icon, so they may be null.
        1 -> {
                    val icon = parcel.readString()
                    val key = parcel.readString()
                    val model_name = parcel.readString()
                    val name = parcel.readString()
                    val desc = parcel.readString()
                    val tags = parcel.readParcelable<Effect>(EffectCategoryResponse::class.java.classLoader)
                    val tips_icon = parcel.readParcelable<Effect>(EffectCategoryResponse::class.java.classLoader)
                    // Both Effect lists follow the same pattern: an int count, then that many
                    // parcelables. For example, a count of 2 reads two entries before hint_list.
                    val effect_list_size = parcel.readInt()
                    val effect_list = ArrayList<Effect>(effect_list_size)
                    for (i in 0 until effect_list_size) {
                       effect_list.add(parcel.readParcelable<Effect>(EffectCategoryResponse::class.java.classLoader))
                    }
                    val hint_list = parcel.createStringArrayList()
                    val hint = parcel.readString()
                    val receive_icon_size = parcel.readInt()
                    val receive_icon = ArrayList<Effect>(receive_icon_size)
                    for (i in 0 until receive_icon_size) {
                       receive_icon.add(parcel.readParcelable<Effect>(EffectCategoryResponse::class.java.classLoader))
                    }
                    // Any nonzero int counts as true here.
                    val is_default = parcel.readInt() != 0
                    val icon_url = parcel.readString()
                    EffectCategoryResponse(
                        icon,
                        key,
                        model_name,
                        name,
                        desc,
                        tags,
                        tips_icon,
                        effect_list,
                        hint_list,
                        hint,
                        receive_icon,
                        is_default,
                        icon_url
                    )
                }
        // Kind 2 reads three strings in the same order they are passed to the ResourceListBean
        // constructor.
        2 -> {
                    val id = parcel.readString()
                    val url = parcel.readString()
                    val type = parcel.readString()
                    ResourceListModel.ResourceListBean(
                        id,
                        url,
                        type
                    )
                }
        3 -> {
                    // The bean list is count-prefixed like the Effect lists. Each element is a
                    // full nested parcelable resolved through the ResourceListModel class loader.
                    val resource_lists_size = parcel.readInt()
                    val resource_lists = ArrayList<ResourceListModel.ResourceListBean>(resource_lists_size)
                    for (i in 0 until resource_lists_size) {
                       resource_lists.add(parcel.readParcelable<ResourceListModel.ResourceListBean>(ResourceListModel::class.java.classLoader))
                    }
                    val data_mask = parcel.createStringArrayList()
                    val hash = parcel.readString()
                    val version_code = parcel.readString()
                    ResourceListModel(
                        resource_lists,
                        data_mask,
                        hash,
                        version_code
                    )
                }
        4 -> {
                    // Kind 4 reads the URL list before the single uri string, and either may be
                    // null.
                    val url_list = parcel.createStringArrayList()
                    val uri = parcel.readString()
                    UrlModel(
                        url_list,
                        uri
                    )
                }
        // This branch and the other one-line constructor branches leave all field reading to the
        // target type's Parcel constructor, so this class does not fix their field order.
        5 -> ParcelBundle(parcel)
        6 -> ParcelImpl(parcel)
        // ParcelRecord's constructor consumes its part of the Parcel first, and mState is then
        // read from what follows. The int therefore has to sit after that part.
        7 -> ParcelRecord(parcel).apply {
                    mState = parcel.readInt()
                }
        // Seven counters are read in the order submitted, completed, failed, totalRunTime, queued,
        // rejected, maxRunTime. The two run times are longs, so swapping one with a neighbouring
        // int would misread every later value.
        8 -> ParcelStats().apply {
                    submitted = parcel.readInt()
                    completed = parcel.readInt()
                    failed = parcel.readInt()
                    totalRunTime = parcel.readLong()
                    queued = parcel.readInt()
                    rejected = parcel.readInt()
                    maxRunTime = parcel.readLong()
                }
        9 -> {
                    // Three m_2 values and one d_2 are read, and any of them may be null.
                    val start = parcel.readParcelable<m_2>(m_2::class.java.classLoader)
                    val end = parcel.readParcelable<m_2>(m_2::class.java.classLoader)
                    val openAt = parcel.readParcelable<m_2>(m_2::class.java.classLoader)
                    val validator = parcel.readParcelable<d_2>(d_2::class.java.classLoader)
                    val firstDayOfWeek = parcel.readInt()
                    // The constructor takes validator before openAt, the reverse of their read
                    // order. Lining the arguments up with the reads by position would swap them.
                    com.google.android.material.datepicker.b_2(start, end, validator, openAt, firstDayOfWeek)
                }
        // Kind 10 is a single long.
        10 -> d_2(
                    parcel.readLong()
                )
        // Kind 11 reads two ints and passes them to m_2.a in the order read, since Kotlin
        // evaluates arguments left to right.
        11 -> m_2.a(
                    parcel.readInt(),
                    parcel.readInt()
                )
        12 -> ParcelWrapper(parcel)
        13 -> {
                    // The IntentSender is required: a null entry makes the !! throw
                    // NullPointerException, while the fill-in Intent may be null.
                    val intentSender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                    val fillInIntent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                    val flagsValues = parcel.readInt()
                    val extraFlags = parcel.readInt()
                    LaunchRequest(intentSender, fillInIntent, flagsValues, extraFlags)
                }
        14 -> ParcelItem(parcel)
        15 -> ParcelGroup(parcel)
        // Kind 16 reads the label string before the color int.
        16 -> ParcelTag().apply {
                    label = parcel.readString()
                    color = parcel.readInt()
                }
        // The first three assignments set starting values, and each of these fields is assigned
        // again from the Parcel below, so the read sequence decides the final state.
        17 -> ParcelCollection().apply {
                    backgroundImages = null
                    emojis = ArrayList()
                    moreEmojis = ArrayList()
                    backgroundColors = parcel.createStringArrayList()
                    backgroundGradients = parcel.createStringArrayList()
                    // sourceItems is an array built with ParcelItem.CREATOR, while moreEmojis and
                    // souces below are lists built with the ParcelGroup and ParcelTag creators. In
                    // each case the Parcel holds a count followed by the items.
                    sourceItems = parcel.createTypedArray(ParcelItem.CREATOR)
                    schemaVersion = parcel.readInt()
                    backgroundImages = parcel.readString()
                    emojis = parcel.createStringArrayList()
                    moreEmojis = parcel.createTypedArrayList(ParcelGroup.CREATOR)
                    souces = parcel.createTypedArrayList(ParcelTag.CREATOR)
                }
        18 -> ParcelEntry(parcel)
        19 -> ParcelFlag().apply {
                    // Kind 19 carries only the index int.
                    index = parcel.readInt()
                }
        20 -> ParcelToggle(parcel).apply {
                    // The checked flag is one byte, read after ParcelToggle's own constructor
                    // reads. Any nonzero byte means true.
                    checked = parcel.readByte() != 0.toByte()
                }
        21 -> {
                    // A token is built only if both halves are nonzero. High 7 with low 9 gives a
                    // token, while high 7 with low 0, or high 0 with any low, returns null.
                    val high = parcel.readLong()
                    val low = parcel.readLong()
                    if (high != 0L && low != 0L) UnguessableToken(high, low) else null
                }
        // Kind 22 first presets badgeTextColor to 255, the three counts to -2 and
        // linearIndeterminate to true. Each of these is read again from the Parcel further down,
        // so the Parcel values win.
        22 -> ParcelSettings(0).apply {
                    badgeTextColor = 255
                    number = -2
                    maxCharacterCount = -2
                    maxNumber = -2
                    linearIndeterminate = true
                    backgroundColor = parcel.readInt()
                    // Boxed values come through readSerializable, so a written null stays null,
                    // and an entry of another type throws ClassCastException at the cast.
                    foregroundColor = parcel.readSerializable() as Int?
                    valuesMin = parcel.readSerializable() as Int?
                    valuesMax = parcel.readSerializable() as Int?
                    values = parcel.readSerializable() as Int?
                    materialColor = parcel.readSerializable() as Int?
                    appBarsColor = parcel.readSerializable() as Int?
                    locale = parcel.readSerializable() as Int?
                    badgeTextColor = parcel.readInt()
                    this.momentZH = parcel.readString()
                    // These three ints are plain readInt calls, so unlike the serializable fields
                    // around them they can never be null.
                    number = parcel.readInt()
                    maxCharacterCount = parcel.readInt()
                    maxNumber = parcel.readInt()
                    this.WeekOfYearFormat = parcel.readString()
                    this.primarySecond = parcel.readString()
                    badgeHorizontalOffset = parcel.readInt()
                    // The rest of the layout is all serializable reads, ending with two Booleans
                    // around a Locale. Each cast must match the type written at that position.
                    reglocale = parcel.readSerializable() as Int?
                    additionalOffset = parcel.readSerializable() as Int?
                    primaryBackgroundColor = parcel.readSerializable() as Int?
                    primaryLightColor = parcel.readSerializable() as Int?
                    secondaryColor = parcel.readSerializable() as Int?
                    alternateBackgroundColor = parcel.readSerializable() as Int?
                    secondaryBackgroundColor = parcel.readSerializable() as Int?
                    accentSecondaryColor = parcel.readSerializable() as Int?
                    focusView = parcel.readSerializable() as Int?
                    progressBar = parcel.readSerializable() as Int?
                    linearIndeterminate = parcel.readSerializable() as Boolean?
                    this.TimeFormat = parcel.readSerializable() as Locale?
                    autoAdjust = parcel.readSerializable() as Boolean?
                }
        // Kinds 23 to 28 each pass the Parcel straight to their type's constructor.
        23 -> ParcelAttachment(parcel)
        24 -> ParcelChannel(parcel)
        25 -> ParcelMetadata(parcel)
        26 -> ParcelPayload(parcel)
        27 -> ParcelSnapshot(parcel)
        28 -> ParcelStatus(parcel)
        else -> ParcelFallback(parcel)
    }

    /**
     * Builds an empty array whose element type matches what createFromParcel returns for the same
     * kind, with ParcelFallback for unknown kinds. The unchecked cast to Array<Any?> succeeds
     * because JVM arrays are covariant. The array keeps its real element type, though, so storing
     * an object of another class throws ArrayStoreException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = (when (kind) {
        0 -> arrayOfNulls<Effect>(size)
        1 -> arrayOfNulls<EffectCategoryResponse>(size)
        2 -> arrayOfNulls<ResourceListModel.ResourceListBean>(size)
        3 -> arrayOfNulls<ResourceListModel>(size)
        4 -> arrayOfNulls<UrlModel>(size)
        5 -> arrayOfNulls<ParcelBundle>(size)
        6 -> arrayOfNulls<ParcelImpl>(size)
        7 -> arrayOfNulls<ParcelRecord>(size)
        8 -> arrayOfNulls<ParcelStats>(size)
        // Kind 9 arrays hold b_2, the type built in that branch, not the m_2 or d_2 values it
        // reads.
        9 -> arrayOfNulls<com.google.android.material.datepicker.b_2>(size)
        10 -> arrayOfNulls<d_2>(size)
        11 -> arrayOfNulls<m_2>(size)
        12 -> arrayOfNulls<ParcelWrapper>(size)
        13 -> arrayOfNulls<LaunchRequest>(size)
        14 -> arrayOfNulls<ParcelItem>(size)
        15 -> arrayOfNulls<ParcelGroup>(size)
        16 -> arrayOfNulls<ParcelTag>(size)
        17 -> arrayOfNulls<ParcelCollection>(size)
        18 -> arrayOfNulls<ParcelEntry>(size)
        19 -> arrayOfNulls<ParcelFlag>(size)
        20 -> arrayOfNulls<ParcelToggle>(size)
        // Kind 21 arrays take UnguessableToken, and a null result from createFromParcel fits
        // because every slot starts null.
        21 -> arrayOfNulls<UnguessableToken>(size)
        22 -> arrayOfNulls<ParcelSettings>(size)
        23 -> arrayOfNulls<ParcelAttachment>(size)
        24 -> arrayOfNulls<ParcelChannel>(size)
        25 -> arrayOfNulls<ParcelMetadata>(size)
        26 -> arrayOfNulls<ParcelPayload>(size)
        27 -> arrayOfNulls<ParcelSnapshot>(size)
        28 -> arrayOfNulls<ParcelStatus>(size)
        else -> arrayOfNulls<ParcelFallback>(size)
    }) as Array<Any?>
}
