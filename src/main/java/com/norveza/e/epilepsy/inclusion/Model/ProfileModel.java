/*
 * Holds a profile for one person together with details of a patient linked to them; it can be
 * built blank, filled with fixed sample values, or read back from a JSON object. Choice fields are
 * enums that are stored and sent as their ordinal numbers, and yes/no answers are booleans.
 * getUploadParams turns the current state into an ordered map of string parameters under
 * snake_case names, while the JSON constructor and the public key getters use camelCase names, so
 * the two name sets are not interchangeable. Setters and toggle methods change single fields, and
 * isProfileCompleted tests whether the required fields and the conditionally required account
 * fields are filled.
 */
package com.norveza.e.epilepsy.inclusion.Model;

import com.norveza.e.epilepsy.inclusion.Other.BZLog;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ProfileModel {
    /**
     * Starts a blank profile: name, email, phone, patient name and the two account text fields are
     * empty strings, every enum is NOT_SET, both ages are -1 to mean not entered, and every flag
     * is false.
     */
    public ProfileModel()
    {
        super();

        name = "";
        sex = SEX.NOT_SET;
        age = -1;
        email = "";
        phone = "";

        district = DISTRICT.NOT_SET;
        marriageStatus = MARRIAGE_STATUS.NOT_SET;
        livingStatus = LIVING_STATUS.NOT_SET;
        careerStatus = CAREER_STATUS.NOT_SET;

        patientName = "";
        patientSex = SEX.NOT_SET;
        patientAge = -1;

        relationship = RELATIONSHIP.NOT_SET;
        isLivingWithPatient = false;

        epilepsyType = EPILEPSY_TYPE.NOT_SET;
        isLongTermIllness = false;

        isCRNMember = false;
        isE2CareMember = false;
        e2CareUserName = "";

        isPPI_ePR = false;
        pPINumber = "";

        isHKEpilepsyMember = false;
        isOtherMember = false;
    }

    /**
     * When debug is false every field, patientEmail included, gets its blank value; when true the
     * fields are filled with fixed sample values instead.
     */
    public ProfileModel(boolean debug) {
        super();

        if(! debug)
        {
            name = "";
            sex = SEX.NOT_SET;
            age = -1;
            email = "";
            phone = "";

            district = DISTRICT.NOT_SET;
            marriageStatus = MARRIAGE_STATUS.NOT_SET;
            livingStatus = LIVING_STATUS.NOT_SET;
            careerStatus = CAREER_STATUS.NOT_SET;

            patientName = "";
            patientEmail = "";
            patientSex = SEX.NOT_SET;
            patientAge = -1;

            relationship = RELATIONSHIP.NOT_SET;
            isLivingWithPatient = false;

            epilepsyType = EPILEPSY_TYPE.NOT_SET;
            isLongTermIllness = false;

            isCRNMember = false;
            isE2CareMember = false;
            e2CareUserName = "";

            isPPI_ePR = false;
            pPINumber = "";

            isHKEpilepsyMember = false;
            isOtherMember = false;
        }
        else
        {
            // In the sample data sex FEMALE and district KOWLOON both upload as ordinal 2, and
            // both account flags are true with non-empty account fields, so isProfileCompleted
            // returns true for this profile.
            name = "tester";
            sex = SEX.FEMALE;
            age = 20;
            email = "user@mail.example";
            phone = "00000000";

            district = DISTRICT.KOWLOON;
            marriageStatus = MARRIAGE_STATUS.SINGLE;
            livingStatus = LIVING_STATUS.WITH_FAMILY;
            careerStatus = CAREER_STATUS.WORKING_FULL_TIME;

            patientName = "patient";
            patientEmail = "";
            patientSex = SEX.MALE;
            patientAge = 26;

            relationship = RELATIONSHIP.FRIEND;
            isLivingWithPatient = true;

            epilepsyType = EPILEPSY_TYPE.UNKNOWN;
            isLongTermIllness = true;

            isCRNMember = true;
            isE2CareMember = true;
            e2CareUserName = "abcde";

            isPPI_ePR = true;
            pPINumber = "abcde";

            isHKEpilepsyMember = true;
            isOtherMember = false;
        }
    }

    /**
     * Reads the camelCase keys declared below. A missing key falls back to an empty string, false,
     * or ordinal 0 (NOT_SET). Ages fall back to -1 (not entered).
     */
    public ProfileModel(JSONObject jsonObject) {
        super();

        // Each enum is rebuilt by indexing values() with the stored ordinal, so a stored 2 for sex
        // gives FEMALE. A negative ordinal or one past the last constant throws, as does a null
        // jsonObject; the catch only logs, so every field after the failing step keeps its
        // declared default (null, false, or -1 for the ages) and the object is returned partly
        // filled.
        try {
            this.name = jsonObject.optString(nameKey, "");
            // optInt falls back to 0 when the key is missing or its value cannot be read as a
            // number, and index 0 is NOT_SET in every enum here.
            this.sex = SEX.values()[jsonObject.optInt(sexKey, 0)];
            // Ages are copied as given with no range check, so any stored integer passes through
            // unchanged.
            this.age = jsonObject.optInt(ageKey, -1);
            this.email = jsonObject.optString(emailKey, "");
            this.phone = jsonObject.optString(phoneKey, "");

            this.district = DISTRICT.values()[jsonObject.optInt(districtKey, 0)];
            this.marriageStatus = MARRIAGE_STATUS.values()[jsonObject.optInt(marriageStatusKey, 0)];
            this.livingStatus = LIVING_STATUS.values()[jsonObject.optInt(livingStatusKey, 0)];
            this.careerStatus = CAREER_STATUS.values()[jsonObject.optInt(careerStatusKey, 0)];

            this.patientName = jsonObject.optString(patientNameKey, "");
            this.patientEmail = jsonObject.optString(patientEmailKey, "");
            this.patientSex = SEX.values()[jsonObject.optInt(patientSexKey, 0)];
            this.patientAge = jsonObject.optInt(patientAgeKey, -1);

            this.relationship = RELATIONSHIP.values()[jsonObject.optInt(relationshipKey, 0)];
            // optBoolean yields false both for a missing key and for a value that cannot be read
            // as a boolean.
            this.isLivingWithPatient = jsonObject.optBoolean(isLivingWithPatientKey, false);

            this.epilepsyType = EPILEPSY_TYPE.values()[jsonObject.optInt(epilepsyTypeKey, 0)];
            this.isLongTermIllness = jsonObject.optBoolean(isLongTermIllnessKey, false);

            this.isCRNMember = jsonObject.optBoolean(isCRNMemberKey, false);
            this.isE2CareMember = jsonObject.optBoolean(isE2CareMemberKey, false);
            // Account text is read regardless of its flag, so a user name can be present while
            // isE2CareMember is false; only isProfileCompleted ties the two together.
            this.e2CareUserName = jsonObject.optString(e2CareUserNameKey, "");

            this.isPPI_ePR = jsonObject.optBoolean(isPPI_ePRKey, false);
            this.pPINumber = jsonObject.optString(pPINumberKey, "");

            this.isHKEpilepsyMember = jsonObject.optBoolean(isHKEpilepsyMemberKey, false);
            this.isOtherMember = jsonObject.optBoolean(isOtherMemberKey, false);
        } catch (Exception ex) {
            BZLog.e("parse JSON failed");
        }
    }

    /**
     * Constant order is part of the stored and uploaded format: values travel as ordinals, so
     * NOT_SET must stay first as ordinal 0 (the JSON fallback), and inserting or reordering
     * constants changes what already saved or uploaded numbers mean.
     */
    public enum SEX { NOT_SET, MALE, FEMALE };
    public enum EPILEPSY_TYPE { NOT_SET, WHOLE_BRAIN, PART_BRAIN, UNKNOWN };
    public enum RELATIONSHIP { NOT_SET, PARENTS, CHILDREN, GRANDPARENT_OR_CHILDREN, MARRIAGE, RELATIVE, FRIEND, OTHER };
    public enum LIVING_STATUS { NOT_SET, ALONE, WITH_FAMILY, WITH_RELATIVES, HOSTEL, OTHER }
    public enum MARRIAGE_STATUS { NOT_SET, SINGLE, MARRIED, WIDOW, DIVORCE, OTHER };
    public enum DISTRICT { NOT_SET, HONG_KONG_ISLAND, KOWLOON, NEW_TERRITORIES, NOT_IN_HK };
    public enum CAREER_STATUS { NOT_SET, WORKING_FULL_TIME, WORKING_PART_TIME, SELF_EMPLOYED, NOT_WORKING, INJURY_OR_ILLNESS, RETIRE, STUDENT, HOUSE_WORKER };

    /**
     * camelCase names read by the JSON constructor and returned by the instance getters below; any
     * JSON later passed to the constructor must use exactly these strings.
     */
    private static final String nameKey = "name",
            sexKey = "sex",
            ageKey = "age",
            emailKey = "email",
            phoneKey = "phone",
            districtKey = "district",
            marriageStatusKey = "marriageStatus",
            livingStatusKey = "livingStatus",
            careerStatusKey = "careerStatus",
            patientNameKey = "patientName",
            patientSexKey = "patientSex",
            patientAgeKey = "patientAge",
            relationshipKey = "relationship",
            isLivingWithPatientKey = "isLivingWithPatient",
            epilepsyTypeKey = "epilepsyType",
            isLongTermIllnessKey = "isLongTermIllness",
            isCRNMemberKey = "isCRNMember",
            isE2CareMemberKey = "isE2CareMember",
            e2CareUserNameKey = "e2CareUserName",
            isPPI_ePRKey = "isPPI_ePR",
            pPINumberKey = "pPINumber",
            isHKEpilepsyMemberKey = "isHKEpilepsyMember",
            isOtherMemberKey = "isOtherMember",
            patientEmailKey = "patientEmail";
    public String getNameKey() { return nameKey; }
    public String getSexKey() { return sexKey; }
    public String getAgeKey() { return ageKey; }
    public String getEmailKey() { return emailKey; }
    public String getPhoneKey() { return phoneKey; }
    public String getDistrictKey() { return districtKey; }
    public String getMarriageStatusKey() { return marriageStatusKey; }
    public String getLivingStatusKey() { return livingStatusKey; }
    public String getCareerStatusKey() { return careerStatusKey; }
    public String getPatientNameKey() { return patientNameKey; }
    public String getPatientSexKey() { return patientSexKey; }
    public String getPatientAgeKey() { return patientAgeKey; }
    public String getRelationshipKey() { return relationshipKey; }
    public String getIsLivingWithPatientKey() { return isLivingWithPatientKey; }
    public String getEpilepsyTypeKey() { return epilepsyTypeKey; }
    public String getIsLongTermIllnessKey() { return isLongTermIllnessKey; }
    public String getIsCRNMemberKey() { return isCRNMemberKey; }
    public String getIsE2CareMemberKey() { return isE2CareMemberKey; }
    public String getE2CareUserNameKey() { return e2CareUserNameKey; }
    public String getIsPPI_ePRKey() { return isPPI_ePRKey; }
    public String getPPINumberKey() { return pPINumberKey; }
    public String getIsHKEpilepsyMemberKey() { return isHKEpilepsyMemberKey; }
    public String getIsOtherMemberKey() { return isOtherMemberKey; }
    public String getPatientEmailKey() { return patientEmailKey; }

    /**
     * snake_case parameter names used only by getUploadParams; several differ from the camelCase
     * set above (marriage_status against marriageStatus), so the two sets cannot be swapped.
     */
    private static final String nameUploadKey = "name",
            sexUploadKey = "sex",
            ageUploadKey = "age",
            emailUploadKey = "email",
            phoneUploadKey = "phone",
            districtUploadKey = "district",
            marriageStatusUploadKey = "marriage_status",
            livingStatusUploadKey = "living_status",
            careerStatusUploadKey = "career_status",
            patientNameUploadKey = "patient_name",
            patientSexUploadKey = "patient_sex",
            patientAgeUploadKey = "patient_age",
            relationshipUploadKey = "relationship",
            isLivingWithPatientUploadKey = "is_living_with_patient",
            epilepsyTypeUploadKey = "epilepsy_type",
            isLongTermIllnessUploadKey = "is_long_term_illness",
            isCRNMemberUploadKey = "is_crn_member",
            isE2CareMemberUploadKey = "is_e2care_member",
            e2CareUserNameUploadKey = "e2care_username",
            isPPI_ePRUploadKey = "is_ppi_epr",
            pPINumberUploadKey = "ppi_number",
            isHKEpilepsyMemberUploadKey = "is_hk_epilepsy_member",
            isOtherMemberUploadKey = "is_other_member",
            patientEmailUploadKey = "patient_email";

    /**
     * Fields without the patient prefix describe the profile owner; the patient fields describe a
     * second person, linked through relationship and isLivingWithPatient.
     */
    private String name;
    private SEX sex;
    /**
     * -1 marks an age not entered; this initializer is what remains when JSON parsing fails before
     * the age is read.
     */
    private int age = -1;
    private String email;
    private String phone;

    private DISTRICT district;
    private MARRIAGE_STATUS marriageStatus;
    private LIVING_STATUS livingStatus;
    private CAREER_STATUS careerStatus;

    private String patientName;
    private SEX patientSex;
    private int patientAge = -1;
    private String patientEmail;
    private RELATIONSHIP relationship;
    private boolean isLivingWithPatient;
    private EPILEPSY_TYPE epilepsyType;
    private boolean isLongTermIllness;

    private boolean isCRNMember;
    private boolean isE2CareMember;
    private String e2CareUserName;

    private boolean isPPI_ePR;
    private String pPINumber;

    private boolean isHKEpilepsyMember;
    private boolean isOtherMember;

    public String getName() {
        return name;
    }

    public SEX getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }


    public DISTRICT getDistrict() {
        return district;
    }

    public MARRIAGE_STATUS getMarriageStatus() {
        return marriageStatus;
    }

    public LIVING_STATUS getLivingStatus() {
        return livingStatus;
    }

    public CAREER_STATUS getCareerStatus() {
        return careerStatus;
    }

    public  String getPatientName() {
        return patientName;
    }

    public  SEX getPatientSex() {
        return patientSex;
    }

    public  int getPatientAge() {
        return patientAge;
    }

    public  RELATIONSHIP getRelationship() {
        return relationship;
    }

    public  EPILEPSY_TYPE getEpilepsyType() {
        return epilepsyType;
    }

    public String getE2CareUserName() {
        return e2CareUserName;
    }

    public String getpPINumber() {
        return pPINumber;
    }

    // bool
    public boolean getIsLivingWithPatient() {
        return isLivingWithPatient;
    }

    public boolean getIsLongTermIllness() {
        return isLongTermIllness;
    }

    public boolean getIsCRNMember() {
        return isCRNMember;
    }

    public boolean getIsE2CareMember() {
        return isE2CareMember;
    }

    public boolean getIsPPI_ePR() {
        return isPPI_ePR;
    }

    public boolean getIsHKEpilepsyMember() {
        return isHKEpilepsyMember;
    }

    public boolean getIsOtherMember() {
        return isOtherMember;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public void setName(String name) { this.name = name; }

    /**
     * Enum setters accept null; a null enum later makes getUploadParams stop at the first
     * ordinal() call on it.
     */
    public void setSex(SEX sex) {
        this.sex = sex;
    }

    /**
     * Any int is accepted; -1 is the value the constructors use for an age not entered.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public void setDistrict(DISTRICT district) {
        this.district = district;
    }

    public void setMarriageStatus(MARRIAGE_STATUS marriageStatus)
    {
        this.marriageStatus = marriageStatus;
    }

    public void setLivingStatus(LIVING_STATUS livingStatus) {
        this.livingStatus = livingStatus;
    }

    public void setCareerStatus(CAREER_STATUS careerStatus)
    {
        this.careerStatus = careerStatus;
    }

    public void setPatientName(String patientName)
    {
        this.patientName = patientName;
    }

    public void setPatientSex(SEX patientSex)
    {
        this.patientSex = patientSex;
    }

    public void setPatientAge(int patientAge)
    {
        this.patientAge = patientAge;
    }

    public void setRelationship(RELATIONSHIP relationship)
    {
        this.relationship = relationship;
    }

    public void setEpilepsyType(EPILEPSY_TYPE epilepsyType)
    {
        this.epilepsyType = epilepsyType;
    }

    /**
     * The user name is stored independently of isE2CareMember; isProfileCompleted requires it to
     * be non-empty only while that flag is true.
     */
    public void setE2CareUserName(String e2CareUserName)
    {
        this.e2CareUserName = e2CareUserName;
    }

    /**
     * Setting a number does not change isPPI_ePR; the flag and the number are set separately.
     */
    public void setpPINumber(String pPINumber)
    {
        this.pPINumber = pPINumber;
    }

    // bool
    public void setIsLivingWithPatient(boolean isLivingWithPatient) {
        this.isLivingWithPatient = isLivingWithPatient;
    }

    public void setIsLongTermIllness(boolean isLongTermIllness) {
        this.isLongTermIllness = isLongTermIllness;
    }

    public void setIsCRNMember(boolean isCRNMember) {
        this.isCRNMember = isCRNMember;
    }

    public void setIsE2CareMember(boolean isE2CareMember) {
        this.isE2CareMember = isE2CareMember;
    }

    public void setIsPPI_ePR(boolean isPPI_ePR) {
        this.isPPI_ePR = isPPI_ePR;
    }

    public void setIsHKEpilepsyMember(boolean isHKEpilepsyMember) {
        this.isHKEpilepsyMember = isHKEpilepsyMember;
    }

    public void setIsOtherMember(boolean isOtherMember) {
        this.isOtherMember = isOtherMember;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }

    /**
     * Enums become their ordinal as a decimal string, ages are sent as they are (including -1),
     * flags become "1" or "0", and text fields are put unchanged. Example: sex FEMALE and
     * isCRNMember true give sex mapped to "2" and is_crn_member mapped to "1".
     */
    public  LinkedHashMap<String,String> getUploadParams( )
    {
        LinkedHashMap<String,String> params = new LinkedHashMap<String,String>( );
        // If any enum field is null, ordinal() throws; the catch logs the error and the map is
        // returned holding only the entries put before that point, with nothing but the log to
        // show it.
        try {
            params.put(sexUploadKey, Integer.toString(sex.ordinal()));
            params.put(ageUploadKey, Integer.toString(age));
            // Text values go in as they are, so a null email becomes a null map value rather than
            // being left out.
            params.put(emailUploadKey, email);
            params.put(livingStatusUploadKey, Integer.toString(livingStatus.ordinal()));
            params.put(marriageStatusUploadKey, Integer.toString(marriageStatus.ordinal()));
            params.put(districtUploadKey, Integer.toString(district.ordinal()));
            params.put(careerStatusUploadKey, Integer.toString(careerStatus.ordinal()));

            params.put(patientEmailUploadKey, patientEmail);
            params.put(patientSexUploadKey, Integer.toString(patientSex.ordinal()));
            params.put(patientAgeUploadKey, Integer.toString(patientAge));
            params.put(relationshipUploadKey, Integer.toString(relationship.ordinal()));

            params.put(isLivingWithPatientUploadKey, (isLivingWithPatient) ? "1" : "0");
            params.put(epilepsyTypeUploadKey, Integer.toString(epilepsyType.ordinal()));
            params.put(isLongTermIllnessUploadKey, (isLongTermIllness) ? "1" : "0");

            params.put(isCRNMemberUploadKey, (isCRNMember) ? "1" : "0");
            params.put(isE2CareMemberUploadKey, (isE2CareMember) ? "1" : "0");
            params.put(e2CareUserNameUploadKey, e2CareUserName);

            params.put(isPPI_ePRUploadKey, (isPPI_ePR) ? "1" : "0");
            params.put(pPINumberUploadKey, pPINumber);

            params.put(isHKEpilepsyMemberUploadKey, (isHKEpilepsyMember) ? "1" : "0");
            params.put(isOtherMemberUploadKey, (isOtherMember) ? "1" : "0");

            // Name, phone and patient name are put after every other entry, so with LinkedHashMap
            // they come last in iteration order.
            params.put(nameUploadKey, name);
            params.put(phoneUploadKey, phone);

            params.put(patientNameUploadKey, patientName);
        }
        catch (Exception ex)
        {
            BZLog.e("Error on making upload params, error: %s", ex.toString());
        }

        return params;
    }

    /**
     * Each toggle flips its flag and returns the state after the flip, so two calls in a row
     * restore the original value.
     */
    public boolean toggleIsLivingWithPatient()
    {
        isLivingWithPatient = ! isLivingWithPatient;
        return isLivingWithPatient;
    }

    public boolean toggleIsLongTermIllness()
    {
        isLongTermIllness = ! isLongTermIllness;
        return isLongTermIllness;
    }

    public boolean toggleIsCRNMember()
    {
        isCRNMember = ! isCRNMember;
        return isCRNMember;
    }

    public boolean toggleIsE2CareMember()
    {
        isE2CareMember = ! isE2CareMember;
        return isE2CareMember;
    }

    public boolean toggleIsPPI_ePR()
    {
        isPPI_ePR = ! isPPI_ePR;
        return isPPI_ePR;
    }

    public boolean toggleIsHKEpilepsyMember()
    {
        isHKEpilepsyMember = ! isHKEpilepsyMember;
        return isHKEpilepsyMember;
    }

    public boolean toggleIsOtherMember()
    {
        isOtherMember = ! isOtherMember;
        return isOtherMember;
    }

    /**
     * Complete only when name and email are non-empty and sex is set, plus the conditional fields:
     * e2CareUserName is needed only while isE2CareMember is true, and pPINumber only while
     * isPPI_ePR is true. Example: with name "A", sex MALE, an email, and isE2CareMember true but
     * an empty user name, the result is false; clearing that flag makes it true. District, ages
     * and patient details are not checked.
     */
    public boolean isProfileCompleted( )
    {
        if(name.equals("")
                || sex == SEX.NOT_SET
                || email.equals("")

                // e2Care account should be filled in if e2Care is checked
                ||(isE2CareMember == true && e2CareUserName.equals(""))

                // PPI number should be filled in if PPI is checked
                ||(isPPI_ePR == true && pPINumber.equals("")))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
