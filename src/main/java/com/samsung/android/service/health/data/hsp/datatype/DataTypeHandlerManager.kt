/*
 * Routes health-data requests from the public health data API to the matching storage handlers,
 * keyed by data type. DataTypeHandlerManager builds one DataTypeMapper, one handler map, a set of
 * per-type DataRequestHandler objects and one handler per operation, then fills the mapper and map
 * in its init block. Each public process method passes its arguments unchanged to the insert,
 * query, update, delete or change-notification handler. Those handlers share the mapper and the
 * map, so they can only resolve a data type after init has finished registering.
 */
package com.samsung.android.service.health.data.hsp.datatype

import android.content.Context
import android.os.RemoteException
import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest
import com.google.android.libraries.healthdata.data.DeleteDataRequest
import com.google.android.libraries.healthdata.data.Field
import com.google.android.libraries.healthdata.data.InsertDataRequest
import com.google.android.libraries.healthdata.data.IntervalDataTypes
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest
import com.google.android.libraries.healthdata.data.ReadAssociatedDataRequest
import com.google.android.libraries.healthdata.data.ReadDataRequest
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest
import com.google.android.libraries.healthdata.data.SampleDataTypes
import com.google.android.libraries.healthdata.data.SeriesDataTypes
import com.google.android.libraries.healthdata.data.UpdateDataRequest
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest
import com.google.android.libraries.healthdata.service.IDeleteDataCallback
import com.google.android.libraries.healthdata.service.IInsertDataCallback
import com.google.android.libraries.healthdata.service.IReadAggregatedDataCallback
import com.google.android.libraries.healthdata.service.IReadAssociatedDataCallback
import com.google.android.libraries.healthdata.service.IReadDataCallback
import com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback
import com.google.android.libraries.healthdata.service.IReadIntervalDataCallback
import com.google.android.libraries.healthdata.service.IReadSampleDataCallback
import com.google.android.libraries.healthdata.service.IReadSeriesDataCallback
import com.google.android.libraries.healthdata.service.IRequestDataChangeNotificationCallback
import com.google.android.libraries.healthdata.service.IUpdateDataCallback
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.request.ValueType

/**
 * Owns the registry of supported data types and the operation handlers that use it. Property
 * initializers and the init block run top to bottom in declaration order. So the mapper, the map
 * and every DataRequestHandler already exist when the operation handlers are built, and all of
 * them exist before init calls register. Moving a register call or a handler field above the
 * properties it reads would break that order. The constructor dependencies are passed straight
 * into the handlers and are not used directly elsewhere in this class.
 */
class DataTypeHandlerManager(
    val context: Context,
    val manifestProvider: ManifestProvider,
    val authorizationResolver: AuthorizationResolver,
    val genericDatabaseProvider: GenericDatabaseProvider,
    val samsungAnalyticsProvider: SamsungAnalyticsProvider
) {

    /**
     * The single mapper shared by every handler created below. register adds the
     * public-to-internal type and field translations to it, so all operations translate types the
     * same way.
     */
    val dataTypeMapper = DataTypeMapper()
    /**
     * Maps a public DataType name to the handler that stores that type. It is empty when the
     * operation handlers receive it and is filled only by register during init. The key is
     * DataType.name, so a later register with the same name replaces the earlier handler.
     */
    val dataHandlerMap = mutableMapOf<String, DataRequestHandler>()

    /**
     * Handles every sample type registered below that has no series variant. Examples are blood
     * glucose, blood pressure, weight, the HRV measures and date of birth.
     */
    val commonDataRequestHandler = CommonDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper)
    /**
     * Handles every interval type registered below except basal energy burned. Examples are steps,
     * distance, sessions, sleep and nutrition. Unlike the common and series handlers, it also
     * receives the Context.
     */
    val customDataRequestHandler = CustomDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper, context)
    /**
     * Used only for IntervalDataTypes.BASAL_ENERGY_BURNED. Like the custom handler, it also
     * receives the Context.
     */
    val basalDataRequestHandler = BebDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper, context)
    /**
     * Each series handler from here down serves exactly one measure, in both its sample form and
     * its series form. Heart rate uses this one for both SampleDataTypes.HEART_RATE and
     * SeriesDataTypes.HEART_RATE.
     */
    val hRSeriesDataRequestHandler = HeartRateSeriesDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper)
    val paceSeriesDataRequestHandler = PaceSeriesDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper)
    val powerSeriesDataRequestHandler = PowerSeriesDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper)
    val locationSeriesDataRequestHandler = LocationSeriesDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper)
    val speedSeriesDataRequestHandler = SpeedSeriesDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper)
    val cyclingPedalingCadenceSeriesDataRequestHandler = CyclingPedalingCadenceSeriesDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper)
    val stepsCadenceSeriesDataRequestHandler = StepsCadenceSeriesDataRequestHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper)


    /**
     * Receives the shared dataHandlerMap so it can pick the per-type handler for each inserted
     * type.
     */
    val insertHandler = InsertHandler(authorizationResolver, genericDatabaseProvider, dataTypeMapper, dataHandlerMap, samsungAnalyticsProvider)
    /**
     * Reads, aggregations and associated-data queries all go through this one handler. It is the
     * only operation handler that also receives the ManifestProvider.
     */
    val queryHandler =
        QueryHandler(manifestProvider, authorizationResolver, genericDatabaseProvider, dataTypeMapper, dataHandlerMap, samsungAnalyticsProvider)
    /**
     * Looks up per-type handlers through the same shared map as insert and query.
     */
    val updateHandler = UpdateHandler(authorizationResolver, genericDatabaseProvider, dataTypeMapper, dataHandlerMap, samsungAnalyticsProvider)
    /**
     * Serves both id-based deletes and range deletes, so both public delete entry points end up
     * here.
     */
    val deleteHandler = DeleteHandler(authorizationResolver, genericDatabaseProvider, dataTypeMapper, dataHandlerMap, samsungAnalyticsProvider)
    /**
     * Built with only the resolver and the mapper. It gets no handler map and no analytics
     * provider, so it can translate and authorize data types but cannot reach the per-type storage
     * handlers.
     */
    val changeNotificationHandler = ChangeNotificationHandler(authorizationResolver, dataTypeMapper)


    /**
     * Declares every supported public type and its storage translation, one register call per
     * type. A type with no call here gets no mapper entry and no handler, so operations on it
     * cannot be routed. Series variants use the same internal name as the sample form plus
     * ".series", and share its handler. For example, SeriesDataTypes.PACE becomes
     * "com.samsung.hsp.pace.series" on paceSeriesDataRequestHandler.
     */
    init {
        // Heart rate bpm is stored as LONG, while RESTING_HEART_RATE bpm further down is stored as
        // DOUBLE. Changing either type changes how stored values are read back for that type only.
        register(SampleDataTypes.HEART_RATE, "com.samsung.hsp.heart_rate", hRSeriesDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HEART_RATE.bpm, "bpm", ValueType.LONG)))
        register(SeriesDataTypes.HEART_RATE, "com.samsung.hsp.heart_rate.series", hRSeriesDataRequestHandler, arrayListOf(Triple(SeriesDataTypes.HEART_RATE.bpm, "bpm", ValueType.LONG)))
        register(IntervalDataTypes.STEPS, "com.samsung.hsp.step_count", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.STEPS.count, "count", ValueType.LONG)))
        // A type may register several fields. Each Triple pairs a public Field with its internal
        // column name and its stored ValueType. Here, four string fields describe an activity
        // session.
        register(IntervalDataTypes.ACTIVITY_SESSION, "com.samsung.hsp.activity_session", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.ACTIVITY_SESSION.clientId, "client_id", ValueType.STRING), Triple(IntervalDataTypes.ACTIVITY_SESSION.title, "title", ValueType.STRING), Triple(IntervalDataTypes.ACTIVITY_SESSION.notes, "notes", ValueType.STRING), Triple(IntervalDataTypes.ACTIVITY_SESSION.type, "type", ValueType.STRING)))
        register(IntervalDataTypes.ACTIVE_ENERGY_BURNED, "com.samsung.hsp.active_energy_burned", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.ACTIVE_ENERGY_BURNED.energy, "energy", ValueType.DOUBLE)))
        register(IntervalDataTypes.TOTAL_ENERGY_BURNED, "com.samsung.hsp.total_energy_burned", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.TOTAL_ENERGY_BURNED.energy, "energy", ValueType.DOUBLE)))
        register(SampleDataTypes.BLOOD_GLUCOSE, "com.samsung.hsp.blood_glucose", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.BLOOD_GLUCOSE.level, "level", ValueType.DOUBLE), Triple(SampleDataTypes.BLOOD_GLUCOSE.specimenSource, "specimen_source", ValueType.STRING), Triple(SampleDataTypes.BLOOD_GLUCOSE.mealType, "meal_type", ValueType.STRING), Triple(SampleDataTypes.BLOOD_GLUCOSE.relationToMeal, "relation_to_meal", ValueType.STRING)))
        register(SampleDataTypes.BLOOD_PRESSURE, "com.samsung.hsp.blood_pressure", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.BLOOD_PRESSURE.diastolic, "diastolic", ValueType.LONG), Triple(SampleDataTypes.BLOOD_PRESSURE.systolic, "systolic", ValueType.LONG), Triple(SampleDataTypes.BLOOD_PRESSURE.bodyPosition, "body_position", ValueType.STRING), Triple(SampleDataTypes.BLOOD_PRESSURE.measurementLocation, "measurement_location", ValueType.STRING)))
        // The only registration that uses basalDataRequestHandler. Every other interval type goes
        // to customDataRequestHandler.
        register(IntervalDataTypes.BASAL_ENERGY_BURNED, "com.samsung.hsp.basal_energy_burned", basalDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.BASAL_ENERGY_BURNED.energy, "energy", ValueType.DOUBLE)))
        register(IntervalDataTypes.DISTANCE, "com.samsung.hsp.distance", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.DISTANCE.distance, "distance", ValueType.DOUBLE)))
        // Worked case for register. The mapper records WEIGHT as "com.samsung.hsp.weight", with
        // its weight field stored as DOUBLE in column "weight". Then dataHandlerMap[WEIGHT.name]
        // becomes commonDataRequestHandler, so an insert of WEIGHT is routed to the common
        // handler.
        register(SampleDataTypes.WEIGHT, "com.samsung.hsp.weight", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.WEIGHT.weight, "weight", ValueType.DOUBLE)))
        register(SampleDataTypes.HEIGHT, "com.samsung.hsp.height", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HEIGHT.height, "height", ValueType.DOUBLE)))
        register(SampleDataTypes.BODY_FAT, "com.samsung.hsp.body_fat", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.BODY_FAT.percentage, "percentage", ValueType.DOUBLE)))
        register(SampleDataTypes.BODY_TEMPERATURE, "com.samsung.hsp.body_temperature", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.BODY_TEMPERATURE.temperature, "temperature", ValueType.DOUBLE), Triple(SampleDataTypes.BODY_TEMPERATURE.measurementLocation, "measurement_location", ValueType.STRING)))
        register(SampleDataTypes.BONE_MASS, "com.samsung.hsp.bone_mass", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.BONE_MASS.mass, "mass", ValueType.DOUBLE)))
        register(SampleDataTypes.BASAL_METABOLIC_RATE, "com.samsung.hsp.basal_metabolic_rate", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.BASAL_METABOLIC_RATE.bmr, "bmr", ValueType.DOUBLE)))
        register(SampleDataTypes.CYCLING_PEDALING_CADENCE, "com.samsung.hsp.cycling_pedaling_cadence", cyclingPedalingCadenceSeriesDataRequestHandler, arrayListOf(Triple(SampleDataTypes.CYCLING_PEDALING_CADENCE.rpm, "rpm", ValueType.DOUBLE)))
        register(SeriesDataTypes.CYCLING_PEDALING_CADENCE, "com.samsung.hsp.cycling_pedaling_cadence.series", cyclingPedalingCadenceSeriesDataRequestHandler, arrayListOf(Triple(SeriesDataTypes.CYCLING_PEDALING_CADENCE.rpm, "rpm", ValueType.DOUBLE)))
        register(SampleDataTypes.POWER, "com.samsung.hsp.power", powerSeriesDataRequestHandler, arrayListOf(Triple(SampleDataTypes.POWER.power, "power", ValueType.DOUBLE)))
        register(SeriesDataTypes.POWER, "com.samsung.hsp.power.series", powerSeriesDataRequestHandler, arrayListOf(Triple(SeriesDataTypes.POWER.power, "power", ValueType.DOUBLE)))
        register(SampleDataTypes.LOCATION, "com.samsung.hsp.location", locationSeriesDataRequestHandler, arrayListOf(Triple(SampleDataTypes.LOCATION.latitude, "latitude", ValueType.DOUBLE), Triple(SampleDataTypes.LOCATION.longitude, "longitude", ValueType.DOUBLE), Triple(SampleDataTypes.LOCATION.accuracy, "accuracy", ValueType.DOUBLE), Triple(SampleDataTypes.LOCATION.altitude, "altitude", ValueType.DOUBLE)))
        register(SeriesDataTypes.LOCATION, "com.samsung.hsp.location.series", locationSeriesDataRequestHandler, arrayListOf(Triple(SeriesDataTypes.LOCATION.latitude, "latitude", ValueType.DOUBLE), Triple(SeriesDataTypes.LOCATION.longitude, "longitude", ValueType.DOUBLE), Triple(SeriesDataTypes.LOCATION.accuracy, "accuracy", ValueType.DOUBLE), Triple(SeriesDataTypes.LOCATION.altitude, "altitude", ValueType.DOUBLE)))
        register(SampleDataTypes.SPEED, "com.samsung.hsp.speed", speedSeriesDataRequestHandler, arrayListOf(Triple(SampleDataTypes.SPEED.speed, "speed", ValueType.DOUBLE)))
        register(SeriesDataTypes.SPEED, "com.samsung.hsp.speed.series", speedSeriesDataRequestHandler, arrayListOf(Triple(SeriesDataTypes.SPEED.speed, "speed", ValueType.DOUBLE)))
        register(SampleDataTypes.HIP_CIRCUMFERENCE, "com.samsung.hsp.hip_circumference", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HIP_CIRCUMFERENCE.circumference, "circumference", ValueType.DOUBLE)))
        register(SampleDataTypes.HRV_DIFFERENTIAL_INDEX, "com.samsung.hsp.hrv.differential_index", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HRV_DIFFERENTIAL_INDEX.hrv, "hrv", ValueType.DOUBLE)))
        register(SampleDataTypes.HRV_RMSSD, "com.samsung.hsp.hrv.rmssd", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HRV_RMSSD.hrv, "hrv", ValueType.DOUBLE)))
        register(SampleDataTypes.HRV_S, "com.samsung.hsp.hrv.s", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HRV_S.hrv, "hrv", ValueType.DOUBLE)))
        register(SampleDataTypes.HRV_SD2, "com.samsung.hsp.hrv.sd2", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HRV_SD2.hrv, "hrv", ValueType.DOUBLE)))
        register(SampleDataTypes.HRV_SDANN, "com.samsung.hsp.hrv.sdann", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HRV_SDANN.hrv, "hrv", ValueType.DOUBLE)))
        register(SampleDataTypes.HRV_SDNN, "com.samsung.hsp.hrv.sdnn", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HRV_SDNN.hrv, "hrv", ValueType.DOUBLE)))
        register(SampleDataTypes.HRV_SDNN_INDEX, "com.samsung.hsp.hrv.sdnn_index", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HRV_SDNN_INDEX.hrv, "hrv", ValueType.DOUBLE)))
        register(SampleDataTypes.HRV_SDSD, "com.samsung.hsp.hrv.sdsd", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HRV_SDSD.hrv, "hrv", ValueType.DOUBLE)))
        register(SampleDataTypes.HRV_TINN, "com.samsung.hsp.hrv.tinn", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.HRV_TINN.hrv, "hrv", ValueType.DOUBLE)))
        register(SampleDataTypes.LEAN_BODY_MASS, "com.samsung.hsp.lean_body_mass", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.LEAN_BODY_MASS.mass, "mass", ValueType.DOUBLE)))
        // The internal column name does not always match the public field. Here the percentage
        // field is stored under "oxygen_saturation", so code that reads the column must use that
        // name.
        register(SampleDataTypes.OXYGEN_SATURATION, "com.samsung.hsp.oxygen_saturation", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.OXYGEN_SATURATION.percentage, "oxygen_saturation", ValueType.DOUBLE)))
        register(SampleDataTypes.RESPIRATORY_RATE, "com.samsung.hsp.respiratory_rate", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.RESPIRATORY_RATE.rate, "rate", ValueType.DOUBLE)))
        register(SampleDataTypes.RESTING_HEART_RATE, "com.samsung.hsp.resting_heart_rate", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.RESTING_HEART_RATE.bpm, "bpm", ValueType.DOUBLE)))
        // The public field is rate, but the column is "rpm", the same name cycling cadence uses
        // for its rpm field. The series registration on the next line repeats this pairing.
        register(SampleDataTypes.STEPS_CADENCE, "com.samsung.hsp.steps_cadence", stepsCadenceSeriesDataRequestHandler, arrayListOf(Triple(SampleDataTypes.STEPS_CADENCE.rate, "rpm", ValueType.DOUBLE)))
        register(SeriesDataTypes.STEPS_CADENCE, "com.samsung.hsp.steps_cadence.series", stepsCadenceSeriesDataRequestHandler, arrayListOf(Triple(SeriesDataTypes.STEPS_CADENCE.rate, "rpm", ValueType.DOUBLE)))
        register(SampleDataTypes.VO2_MAX, "com.samsung.hsp.vo2_max", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.VO2_MAX.vo2, "vo2", ValueType.DOUBLE), Triple(SampleDataTypes.VO2_MAX.measurementMethod, "measurement_method", ValueType.STRING)))
        register(SampleDataTypes.WAIST_CIRCUMFERENCE, "com.samsung.hsp.waist_circumference", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.WAIST_CIRCUMFERENCE.circumference, "circumference", ValueType.DOUBLE)))
        register(SampleDataTypes.CERVICAL_MUCUS, "com.samsung.hsp.cervical_mucus", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.CERVICAL_MUCUS.amount, "amount", ValueType.STRING), Triple(SampleDataTypes.CERVICAL_MUCUS.texture, "texture", ValueType.STRING)))
        register(SampleDataTypes.CERVICAL_POSITION, "com.samsung.hsp.cervical_position", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.CERVICAL_POSITION.position, "position", ValueType.STRING), Triple(SampleDataTypes.CERVICAL_POSITION.dilation, "dilation", ValueType.STRING), Triple(SampleDataTypes.CERVICAL_POSITION.firmness, "firmness", ValueType.STRING)))
        register(SampleDataTypes.GENDER, "com.samsung.hsp.gender", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.GENDER.gender, "gender", ValueType.STRING)))
        register(SampleDataTypes.MENSTRUATION, "com.samsung.hsp.menstruation", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.MENSTRUATION.flow, "flow", ValueType.STRING)))
        register(SampleDataTypes.OVULATION_TEST, "com.samsung.hsp.ovulation_test", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.OVULATION_TEST.result, "result", ValueType.STRING)))
        register(SampleDataTypes.PACE, "com.samsung.hsp.pace", paceSeriesDataRequestHandler, arrayListOf(Triple(SampleDataTypes.PACE.pace, "pace", ValueType.DOUBLE)))
        register(SeriesDataTypes.PACE, "com.samsung.hsp.pace.series", paceSeriesDataRequestHandler, arrayListOf(Triple(SeriesDataTypes.PACE.pace, "pace", ValueType.DOUBLE)))
        // Date of birth is stored as three separate LONG columns (day, month and year) rather than
        // as one value.
        register(SampleDataTypes.DATE_OF_BIRTH, "com.samsung.hsp.date_of_birth", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.DATE_OF_BIRTH.day, "day", ValueType.LONG), Triple(SampleDataTypes.DATE_OF_BIRTH.month, "month", ValueType.LONG), Triple(SampleDataTypes.DATE_OF_BIRTH.year, "year", ValueType.LONG)))
        register(SampleDataTypes.SEXUAL_ACTIVITY, "com.samsung.hsp.sexual_activity", commonDataRequestHandler, arrayListOf(Triple(SampleDataTypes.SEXUAL_ACTIVITY.protectionUsed, "protection_used", ValueType.STRING)))
        register(IntervalDataTypes.ACTIVE_TIME, "com.samsung.hsp.active_time", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.ACTIVE_TIME.time, "time", ValueType.LONG)))
        register(IntervalDataTypes.ACTIVITY_EVENT, "com.samsung.hsp.activity_event", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.ACTIVITY_EVENT.type, "type", ValueType.STRING)))
        // The lap length field is stored under "lap_length", not "length".
        register(IntervalDataTypes.ACTIVITY_LAP, "com.samsung.hsp.activity_lap", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.ACTIVITY_LAP.length, "lap_length", ValueType.DOUBLE)))
        register(IntervalDataTypes.ELEVATION_GAINED, "com.samsung.hsp.elevation_gained", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.ELEVATION_GAINED.elevation, "elevation", ValueType.DOUBLE)))
        register(IntervalDataTypes.FLOORS_CLIMBED, "com.samsung.hsp.floors_climbed", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.FLOORS_CLIMBED.floors, "floors", ValueType.DOUBLE)))
        register(IntervalDataTypes.HYDRATION, "com.samsung.hsp.hydration", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.HYDRATION.volume, "volume", ValueType.DOUBLE)))
        register(IntervalDataTypes.SLEEP_SESSION, "com.samsung.hsp.sleep_session", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.SLEEP_SESSION.clientId, "client_id", ValueType.STRING), Triple(IntervalDataTypes.SLEEP_SESSION.title, "title", ValueType.STRING), Triple(IntervalDataTypes.SLEEP_SESSION.notes, "notes", ValueType.STRING)))
        register(IntervalDataTypes.SLEEP_STAGE, "com.samsung.hsp.sleep_stage", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.SLEEP_STAGE.stage, "stage", ValueType.STRING)))
        register(IntervalDataTypes.SWIMMING_STROKES, "com.samsung.hsp.swimming_strokes", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.SWIMMING_STROKES.type, "type", ValueType.STRING), Triple(IntervalDataTypes.SWIMMING_STROKES.count, "count", ValueType.LONG)))
        // Nutrition has the largest field list: a string client_id, a string meal_type and many
        // DOUBLE nutrient columns. Adding a nutrient field needs a new Triple here, or the mapper
        // will have no column for it.
        register(IntervalDataTypes.NUTRITION, "com.samsung.hsp.nutrition", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.NUTRITION.clientId, "client_id", ValueType.STRING), Triple(IntervalDataTypes.NUTRITION.biotin, "biotin", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.caffeine, "caffeine", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.calories, "calories", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.caloriesFromFat, "calories_from_fat", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.chloride, "chloride", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.cholesterol, "cholesterol", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.chromium, "chromium", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.calcium, "calcium", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.copper, "copper", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.dietaryFiber, "dietary_fiber", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.folate, "folate", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.folicAcid, "folic_acid", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.iodine, "iodine", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.iron, "iron", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.magnesium, "magnesium", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.manganese, "manganese", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.molybdenum, "molybdenum", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.monounsaturatedFat, "monounsaturated_fat", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.niacin, "niacin", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.pantothenicAcid, "pantothenic_acid", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.phosphorus, "phosphorus", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.polyunsaturatedFat, "polyunsaturated_fat", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.potassium, "potassium", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.protein, "protein", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.riboflavin, "riboflavin", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.saturatedFat, "saturated_fat", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.selenium, "selenium", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.sodium, "sodium", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.sugar, "sugar", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.thiamin, "thiamin", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.totalCarbohydrate, "total_carbohydrate", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.totalFat, "total_fat", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.transFat, "trans_fat", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.unsaturatedFat, "unsaturated_fat", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.vitaminA, "vitamin_a", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.vitaminB12, "vitamin_b12", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.vitaminB6, "vitamin_b6", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.vitaminC, "vitamin_c", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.vitaminD, "vitamin_d", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.vitaminE, "vitamin_e", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.vitaminK, "vitamin_k", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.zinc, "zinc", ValueType.DOUBLE), Triple(IntervalDataTypes.NUTRITION.mealType, "meal_type", ValueType.STRING)))
        register(IntervalDataTypes.REPETITIONS, "com.samsung.hsp.repetitions", customDataRequestHandler, arrayListOf(Triple(IntervalDataTypes.REPETITIONS.count, "count", ValueType.LONG)))
    }

    /**
     * Adds one type to both registries, and both steps are needed for an operation to work.
     * Without the mapper entry, the public type cannot be translated to its internal name and
     * columns. Without the map entry, the operation handlers cannot find who stores it. Calling
     * register after construction also changes what the already-built handlers see, because they
     * hold this same map and mapper.
     */
    fun register(publicDataType: DataType, internalDataType: String, handler: DataRequestHandler, publicFields: List<Triple<Field, String, ValueType>>) {
        // Records the public-to-internal type name and the field-to-column and ValueType
        // translations. What the mapper does with a repeated type is up to DataTypeMapper.
        dataTypeMapper.addToMapper(publicDataType, internalDataType, publicFields)
        // Keyed by name, not by the DataType object. A duplicate name simply overwrites the
        // earlier handler.
        dataHandlerMap[publicDataType.name] = handler
    }

    /**
     * Passes the insert through unchanged. The caller and localDeviceId reach InsertHandler as
     * given, and any RemoteException from it propagates to whoever called this method.
     */
    @Throws(RemoteException::class)
    fun processInsertRequests(caller: String, localDeviceId: String, request: InsertDataRequest, callback: IInsertDataCallback) {
        insertHandler.processInsertRequests(caller, localDeviceId, request, callback)
    }


    /**
     * Generic reads take a localDeviceId, while the sample, interval and series reads below do
     * not. Callers must supply it here, and QueryHandler decides how it is used.
     */
    @Throws(RemoteException::class)
    fun processReadDataRequest(caller: String, localDeviceId: String, request: ReadDataRequest, callback: IReadDataCallback) {
        queryHandler.processReadDataRequest(caller, localDeviceId, request, callback)
    }

    /**
     * Sample reads pass only the caller, the request and the callback to QueryHandler.
     */
    @Throws(RemoteException::class)
    fun processReadSampleDataRequests(caller: String, request: ReadSampleDataRequest, callback: IReadSampleDataCallback) {
        queryHandler.processReadSampleDataRequests(caller, request, callback)
    }

    /**
     * Interval reads go to the same QueryHandler as sample reads, with no device id.
     */
    @Throws(RemoteException::class)
    fun processReadIntervalDataRequests(caller: String, request: ReadIntervalDataRequest, callback: IReadIntervalDataCallback) {
        queryHandler.processReadIntervalDataRequests(caller, request, callback)
    }

    /**
     * The plural public name maps onto QueryHandler's singular processReadSeriesDataRequest, and
     * the arguments pass through unchanged.
     */
    @Throws(RemoteException::class)
    fun processReadSeriesDataRequests(caller: String, request: ReadSeriesDataRequest, callback: IReadSeriesDataCallback) {
        queryHandler.processReadSeriesDataRequest(caller, request, callback)
    }

    /**
     * Time-grouped aggregation reports through an IReadGroupAggregatedDataCallback, which is a
     * different callback type from the plain aggregate read below.
     */
    @Throws(RemoteException::class)
    fun processTimeGroupAggregatedDataRequest(caller: String, localDeviceId: String, request: ReadTimeGroupAggregatedDataRequest, callback: IReadGroupAggregatedDataCallback) {
        queryHandler.processTimeGroupAggregatedDataRequest(caller, localDeviceId, request, callback)
    }

    /**
     * Plain aggregation. Like the generic and associated reads, it also carries the localDeviceId.
     */
    @Throws(RemoteException::class)
    fun processAggregatedDataRequests(caller: String, localDeviceId: String, request: ReadAggregatedDataRequest, callback: IReadAggregatedDataCallback) {
        queryHandler.processAggregatedDataRequests(caller, localDeviceId, request, callback)
    }

    /**
     * Associated-data reads also go through QueryHandler, so every read variant shares its mapper
     * and handler lookup.
     */
    @Throws(RemoteException::class)
    fun processReadAssociatedDataRequests(caller: String, localDeviceId: String, request: ReadAssociatedDataRequest, callback: IReadAssociatedDataCallback) {
        queryHandler.processReadAssociatedDataRequests(caller, localDeviceId, request, callback)
    }


    /**
     * Updates carry a localDeviceId just like inserts, and they report through
     * IUpdateDataCallback.
     */
    @Throws(RemoteException::class)
    fun processUpdateRequests(caller: String, localDeviceId: String, request: UpdateDataRequest, callback: IUpdateDataCallback) {
        updateHandler.processUpdateRequests(caller, localDeviceId, request, callback)
    }

    /**
     * Deletes by request and takes no device id. It shares DeleteHandler with range deletes.
     */
    @Throws(RemoteException::class)
    fun processDeleteRequests(caller: String, request: DeleteDataRequest, callback: IDeleteDataCallback) {
        deleteHandler.processDeleteRequests(caller, request, callback)
    }

    /**
     * Range deletes use the same IDeleteDataCallback type as id-based deletes, so one callback
     * type serves both.
     */
    @Throws(RemoteException::class)
    fun processDeleteRangeRequests(caller: String, request: DeleteDataRangeRequest, callback: IDeleteDataCallback) {
        deleteHandler.processDeleteRangeRequests(caller, request, callback)
    }

    /**
     * Change-notification requests use the handler that has no access to the per-type storage
     * handlers. Only the mapper and the resolver take part.
     */
    @Throws(RemoteException::class)
    fun processDataChangeNotificationRequest(caller: String, request: DataChangeNotificationRequest, callback: IRequestDataChangeNotificationCallback) {
        changeNotificationHandler.processDataChangeNotificationRequest(caller, request, callback)
    }
}
