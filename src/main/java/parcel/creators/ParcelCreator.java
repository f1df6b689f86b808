/*
 * Rebuilds thirty parcelable classes from an Android Parcel, choosing the class by the int type
 * given at construction, and writes one of them, ServiceRequest, back out. createFromParcel and
 * newArray switch on the same type. Values 0 to 28 each map to one class, and any other value
 * falls to SourcedItems in both. Most branches read a tagged record: R gives an end position, a
 * loop reads int headers whose low 16 bits pick a field, field numbers with no branch go to P, and
 * y is called with that end afterwards. Many records nest others, such as a TokenBatch holding
 * EntryList items that hold TokenPayload items.
 */
package parcel.creators;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.List;

import connection.AccountTarget;
import features.FeatureInfo;
import checks.ParcelReader;
import tokens.EntryList;
import tokens.ReadableBlob;
import tokens.TokenBatch;
import tokens.TokenPayload;
import tokens.TokenInfo;
import states.ToggleState;
import states.PendingAction;
import states.FlagState;
import states.TimedState;
import items.ItemList;
import items.IndexedValue;
import items.NamedCount;
import requests.ClientInfo;
import requests.ServiceEndpoint;
import requests.RequestConfig;
import requests.ListenerConfig;
import requests.StatusResult;
import intents.ReaderHolder;
import intents.SenderIntent;
import parcelio.ParcelWriter;
import app.map.parcel.TimedRequest;
import app.map.parcel.SourcedItems;
import app.map.parcel.AvailabilityEntry;

/**
 * One instance serves one type and holds no other state, so the same instance can decode any
 * number of parcels of that type. Parcelable.Creator is implemented raw here, so both methods
 * return Object, and callers cast the result to the class that type selects.
 */
public final class ParcelCreator implements Parcelable.Creator {

    // Selects which parcelable type this creator reads and allocates.
    public final int type;

    /**
     * No range check is made. A type outside 0 to 28 is accepted and later reaches the default
     * branches, which read and allocate SourcedItems instead of failing.
     */
    public ParcelCreator(int type) {
        this.type = type;
    }

    /**
     * Writes a ServiceRequest as fields 1 to 8 and 10 to 15, the same numbers that case 5 of
     * createFromParcel reads back. A field added here needs a matching case there, and the
     * reverse. The flags argument is passed on only to the typed arrays and the account, the
     * nested parcelables.
     */
    public static void writeRequest(ServiceRequest serviceRequest, Parcel parcel, int flags) {
        // The position returned here is kept in headerStart and handed to finishObjectHeader after
        // the last field. The two calls must stay paired, and every field write must sit between
        // them.
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each int field is written as a writeHeader call with its field number and 4, followed by
        // exactly one writeInt, which puts four bytes. Fields 1, 2 and 3 (version, serviceId,
        // clientVersion) and 12 to 14 follow this pattern.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(serviceRequest.version);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(serviceRequest.serviceId);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(serviceRequest.clientVersion);
        // Strings, the binder, the arrays, the bundle and the account go through ParcelWriter
        // helpers that take the field number themselves. No separate writeHeader call comes before
        // them.
        ParcelWriter.writeString(parcel, 4, serviceRequest.callingPackage, false);
        ParcelWriter.writeBinder(parcel, 5, serviceRequest.binder);
        ParcelWriter.writeTypedArray(parcel, 6, serviceRequest.scopes, flags);
        ParcelWriter.writeBundle(parcel, 7, serviceRequest.extras);
        ParcelWriter.writeParcelable(parcel, 8, serviceRequest.account, flags, false);
        // Numbering jumps from 8 to 10. No field 9 is written, and case 5 has no case 9, so a
        // field 9 in incoming data would reach its default branch.
        ParcelWriter.writeTypedArray(parcel, 10, serviceRequest.features, flags);
        ParcelWriter.writeTypedArray(parcel, 11, serviceRequest.apiFeatures, flags);
        ParcelWriter.writeHeader(parcel, 12, 4);
        // A boolean has no int form, so optionEnabled is stored as 1 for true and 0 for false.
        // Field 14 uses the same mapping for extraEnabled.
        parcel.writeInt(serviceRequest.optionEnabled ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 13, 4);
        parcel.writeInt(serviceRequest.optionMode);
        ParcelWriter.writeHeader(parcel, 14, 4);
        parcel.writeInt(serviceRequest.extraEnabled ? 1 : 0);
        ParcelWriter.writeString(parcel, 15, serviceRequest.tag, false);
        // Closes the object opened at headerStart. It must run after the last field write, field
        // 15.
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    /**
     * Picks a reader by type and returns a new object built from the parcel. In the field-based
     * branches, the loop runs until dataPosition is no longer below the end value from R. Cases 13
     * and 23 hand the whole parcel to a constructor instead, and case 24 reads fixed values in
     * order with no field headers.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // The cases are not in numeric order: 16 down to 0 come first, then 17 to 28. Each case
        // returns, so the order does not change which branch runs. Any type with no case, such as
        // 29 or -1, takes the default branch at the end.
        switch (this.type) {
            // EntryList: field 1 is version, field 2 name, and field 3 a list read with
            // TokenPayload.CREATOR, the class that case 14 builds. A field the record leaves out
            // keeps its starting value, so an empty record gives version 0 with a null name and a
            // null list.
            case 16: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                String name = null;
                ArrayList payloads = null;
                int version = 0;
                // Each pass reads one header int. Casting it to char keeps its low 16 bits as the
                // field number, so a header of 0x00080002 selects field 2. If a field number
                // appears twice, the later assignment wins.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                // Any field number other than 1, 2 or 3 is passed to P together
                                // with the full header, not the 16-bit field number.
                                com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            } else {
                                payloads = com.google.android.gms.internal.auth.o_2.w(parcel, header, TokenPayload.CREATOR);
                            }
                        } else {
                            name = com.google.android.gms.internal.auth.o_2.t(parcel, header);
                        }
                    } else {
                        version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    }
                }
                // y receives the same end that bounded the loop and runs after the last field.
                // Every field-based branch makes this call before it constructs its result.
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                // Here the constructor argument order follows the field numbers, unlike TokenBatch
                // below.
                return new EntryList(version, name, payloads);
            }
            // TokenBatch puts its list at field 2 and its name at field 3, the reverse of
            // EntryList, while its constructor still takes version, name, list. Keep the branches
            // and the constructor call in step when editing either.
            case 15: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                ArrayList entries = null;
                String name = null;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            } else {
                                name = com.google.android.gms.internal.auth.o_2.t(parcel, header);
                            }
                        } else {
                            // Each list element is read with EntryList.CREATOR, so a batch holds
                            // EntryList records, which in turn hold TokenPayload records.
                            entries = com.google.android.gms.internal.auth.o_2.w(parcel, header, EntryList.CREATOR);
                        }
                    } else {
                        version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new TokenBatch(version, name, entries);
            }
            // TokenPayload: field 1 is version, field 2 name, and field 3 one nested TokenInfo
            // read with TokenInfo.CREATOR. tokenInfo stays null when field 3 is absent.
            case 14: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                String name = null;
                TokenInfo tokenInfo = null;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            } else {
                                tokenInfo = (TokenInfo) com.google.android.gms.internal.auth.o_2.s(parcel, header, TokenInfo.CREATOR);
                            }
                        } else {
                            name = com.google.android.gms.internal.auth.o_2.t(parcel, header);
                        }
                    } else {
                        version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new TokenPayload(version, name, tokenInfo);
            }
            // ParcelImpl receives the parcel in its constructor, so this branch has no field loop
            // and computes no end position.
            case 13:
                return new ParcelImpl(parcel);
            // NamedCount stores version at field 1, name at field 2 and count at field 3. Its
            // constructor takes version, count, name, so the arguments are reordered relative to
            // the field numbers.
            case 12: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                int version = 0;
                String name = null;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    } else if (field != 2) {
                        if (field != 3) {
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                        } else {
                            count = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                        }
                    } else {
                        name = com.google.android.gms.internal.auth.o_2.t(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new NamedCount(version, count, name);
            }
            // ItemList: field 1 is version and field 2 a list read with NamedCount.CREATOR, the
            // class case 12 builds. Field 3 and above go to P.
            case 11: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                ArrayList counts = null;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                        } else {
                            counts = com.google.android.gms.internal.auth.o_2.w(parcel, header, NamedCount.CREATOR);
                        }
                    } else {
                        version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new ItemList(version, counts);
            }
            // IndexedValue wraps one ItemList from field 2. Together with cases 11 and 12 this
            // forms the chain IndexedValue, ItemList, NamedCount.
            case 10: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                ItemList itemList = null;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                        } else {
                            itemList = (ItemList) com.google.android.gms.internal.auth.o_2.s(parcel, header, ItemList.CREATOR);
                        }
                    } else {
                        version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new IndexedValue(version, itemList);
            }
            // TimedState: fields 1, 2 and 5 are ints, and fields 3 and 4 fill boxed Long values.
            // Because these are Long rather than long, a missing field 3 or 4 stays null instead
            // of 0, and the constructor receives that null. The arguments follow field order 1 to
            // 5.
            case 9: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                int code = 0;
                int kind = 0;
                Long firstTime = null;
                Long secondTime = null;
                int status = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        code = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    } else if (field == 2) {
                        kind = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    } else if (field == 3) {
                        firstTime = com.google.android.gms.internal.auth.o_2.M(parcel, header);
                    } else if (field == 4) {
                        secondTime = com.google.android.gms.internal.auth.o_2.M(parcel, header);
                    } else if (field != 5) {
                        com.google.android.gms.internal.auth.o_2.P(parcel, header);
                    } else {
                        status = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new TimedState(code, kind, firstTime, secondTime, status);
            }
            // FlagState reads an int at field 1 and a boolean at field 2. ToggleState in case 6
            // uses the opposite layout, a boolean at 1 and an int at 2, though both constructors
            // take (value, enabled).
            case 8: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                boolean enabled = false;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                        } else {
                            enabled = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                        }
                    } else {
                        value = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new FlagState(value, enabled);
            }
            // PendingAction has a single field, a PendingIntent at field 1 read with
            // PendingIntent.CREATOR. If the record lacks it, the object is built with null.
            case 7: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        com.google.android.gms.internal.auth.o_2.P(parcel, header);
                    } else {
                        pendingIntent = (PendingIntent) com.google.android.gms.internal.auth.o_2.s(parcel, header, PendingIntent.CREATOR);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new PendingAction(pendingIntent);
            }
            // The field numbers are swapped relative to case 8: here field 1 fills enabled and
            // field 2 fills value. Copying case 8's branch for this class would mix the two up.
            case 6: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                boolean enabled = false;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                        } else {
                            value = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                        }
                    } else {
                        enabled = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new ToggleState(value, enabled);
            }
            // ServiceRequest, read back in the layout that writeRequest produces: fields 1 to 8
            // and 10 to 15, with the constructor taking them in that same order.
            case 5: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                // Unlike most branches, the arrays and the bundle do not start as null. scopes
                // starts as DEFAULT_SCOPES, extras as a new Bundle, and both feature arrays as
                // DEFAULT_FEATURES, so a record that omits them yields these starting values.
                Scope[] scopes = ServiceRequest.DEFAULT_SCOPES;
                Bundle extras = new Bundle();
                FeatureInfo[] features = ServiceRequest.DEFAULT_FEATURES;
                // apiFeatures starts as the same array reference as features, not a copy. The two
                // only diverge once field 10 or 11 replaces one of them.
                FeatureInfo[] apiFeatures = features;
                String callingPackage = null;
                IBinder binder = null;
                Account account = null;
                String tag = null;
                int version = 0;
                int serviceId = 0;
                int clientVersion = 0;
                boolean optionEnabled = false;
                int optionMode = 0;
                boolean extraEnabled = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // A switch on the low 16 bits takes the place of the nested ifs used by the
                    // smaller records. It behaves the same way: unlisted numbers, including 9, go
                    // to P.
                    switch ((char) header) {
                        case 1:
                            version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 2:
                            serviceId = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 3:
                            clientVersion = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 4:
                            callingPackage = com.google.android.gms.internal.auth.o_2.t(parcel, header);
                            break;
                        case 5:
                            binder = com.google.android.gms.internal.auth.o_2.J(parcel, header);
                            break;
                        case 6:
                            scopes = (Scope[]) com.google.android.gms.internal.auth.o_2.v(parcel, header, Scope.CREATOR);
                            break;
                        case 7:
                            // A field 7 replaces the empty Bundle created above with the value
                            // read here.
                            extras = com.google.android.gms.internal.auth.o_2.p(parcel, header);
                            break;
                        case 8:
                            account = (Account) com.google.android.gms.internal.auth.o_2.s(parcel, header, Account.CREATOR);
                            break;
                        case 10:
                            features = (FeatureInfo[]) com.google.android.gms.internal.auth.o_2.v(parcel, header, FeatureInfo.CREATOR);
                            break;
                        case 11:
                            apiFeatures = (FeatureInfo[]) com.google.android.gms.internal.auth.o_2.v(parcel, header, FeatureInfo.CREATOR);
                            break;
                        case 12:
                            optionEnabled = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            break;
                        case 13:
                            optionMode = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 14:
                            extraEnabled = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            break;
                        case 15:
                            tag = com.google.android.gms.internal.auth.o_2.t(parcel, header);
                            break;
                        default:
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            break;
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new ServiceRequest(version, serviceId, clientVersion, callingPackage, binder, scopes, extras, account, features, apiFeatures, optionEnabled, optionMode, extraEnabled, tag);
            }
            // ConfigBundle: field 1 is a nested ScopeFilter (the class of case 1), fields 2 and 3
            // are booleans, fields 4 and 6 int arrays, and field 5 an int. The constructor takes
            // them in field order 1 to 6.
            case 4: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                ScopeFilter scopeFilter = null;
                int[] firstValues = null;
                int[] secondValues = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            scopeFilter = (ScopeFilter) com.google.android.gms.internal.auth.o_2.s(parcel, header, ScopeFilter.CREATOR);
                            break;
                        case 2:
                            firstFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            break;
                        case 3:
                            secondFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            break;
                        case 4:
                            firstValues = com.google.android.gms.internal.auth.o_2.r(parcel, header);
                            break;
                        case 5:
                            count = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 6:
                            secondValues = com.google.android.gms.internal.auth.o_2.r(parcel, header);
                            break;
                        default:
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            break;
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new ConfigBundle(scopeFilter, firstFlag, secondFlag, firstValues, count, secondValues);
            }
            // ExtrasBundle: field 1 is a Bundle, field 2 a FeatureInfo array, field 3 an int, and
            // field 4 a nested ConfigBundle (case 4's class). All of them start as null or 0,
            // unlike case 5, where the bundle and the arrays get starting values.
            case 3: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                Bundle extras = null;
                FeatureInfo[] features = null;
                ConfigBundle config = null;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            extras = com.google.android.gms.internal.auth.o_2.p(parcel, header);
                            break;
                        case 2:
                            features = (FeatureInfo[]) com.google.android.gms.internal.auth.o_2.v(parcel, header, FeatureInfo.CREATOR);
                            break;
                        case 3:
                            count = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 4:
                            config = (ConfigBundle) com.google.android.gms.internal.auth.o_2.s(parcel, header, ConfigBundle.CREATOR);
                            break;
                        default:
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            break;
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                // The object is built with no arguments and then filled by assignment. A field
                // newly read above also needs its own assignment here to reach the object.
                ExtrasBundle extrasBundle = new ExtrasBundle();
                extrasBundle.extras = extras;
                extrasBundle.features = features;
                extrasBundle.count = count;
                extrasBundle.config = config;
                return extrasBundle;
            }
            // VersionHolder has a single int at field 1, and every other field number goes to P.
            // An empty record gives version 0.
            case 2: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        com.google.android.gms.internal.auth.o_2.P(parcel, header);
                    } else {
                        version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new VersionHolder(version);
            }
            // ScopeFilter: an int at field 1, booleans at 2 and 3, and ints at 4 and 5, passed to
            // the constructor in that field order. This is the object nested at field 1 of
            // ConfigBundle.
            case 1: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                int version = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                int firstValue = 0;
                int secondValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    } else if (field == 2) {
                        firstFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                    } else if (field == 3) {
                        secondFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                    } else if (field == 4) {
                        firstValue = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    } else if (field != 5) {
                        com.google.android.gms.internal.auth.o_2.P(parcel, header);
                    } else {
                        secondValue = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new ScopeFilter(version, firstFlag, secondFlag, firstValue, secondValue);
            }
            // AuthParams: field 1 is version, field 2 a binder, field 3 a nested AccountTarget,
            // and fields 4 and 5 the booleans saveDefaultAccount and fromCrossClientAuth. When
            // absent, both booleans stay false and the binder and target stay null.
            case 0: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                IBinder binder = null;
                AccountTarget accountTarget = null;
                int version = 0;
                boolean saveDefaultAccount = false;
                boolean fromCrossClientAuth = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    } else if (field == 2) {
                        binder = com.google.android.gms.internal.auth.o_2.J(parcel, header);
                    } else if (field == 3) {
                        accountTarget = (AccountTarget) com.google.android.gms.internal.auth.o_2.s(parcel, header, AccountTarget.CREATOR);
                    } else if (field == 4) {
                        saveDefaultAccount = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                    } else if (field != 5) {
                        com.google.android.gms.internal.auth.o_2.P(parcel, header);
                    } else {
                        fromCrossClientAuth = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new AuthParams(version, binder, accountTarget, saveDefaultAccount, fromCrossClientAuth);
            }
            // ReadableBlob: field 1 is version, field 2 a raw slice copied into a parcel of its
            // own, and field 3 a nested TokenBatch (case 15's class), whose EntryList and
            // TokenPayload contents are read in turn.
            case 17: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                int version = 0;
                TokenBatch tokenBatch = null;
                Parcel data = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            } else {
                                tokenBatch = (TokenBatch) com.google.android.gms.internal.auth.o_2.s(parcel, header, TokenBatch.CREATOR);
                            }
                        } else {
                            // Copies the raw bytes of this field into a separate parcel.
                            int size = com.google.android.gms.internal.auth.o_2.N(parcel, header);
                            // start is the position just after this field's header, and N's result
                            // is used as the byte count of the slice taken from there.
                            int start = parcel.dataPosition();
                            // A zero size yields a null parcel rather than an empty one. The
                            // position is left unchanged, since there are no bytes to step over.
                            if (size == 0) {
                                data = null;
                            } else {
                                // Parcel.obtain takes a parcel from the platform pool. This copy
                                // is handed to the ReadableBlob rather than recycled here.
                                data = Parcel.obtain();
                                data.appendFrom(parcel, start, size);
                                // Moves the read position past the copied slice so that the next
                                // header is read after it. With start 120 and size 32, the next
                                // header is read at 152.
                                parcel.setDataPosition(start + size);
                            }
                        }
                    } else {
                        version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new ReadableBlob(version, data, tokenBatch);
            }
            // ServiceEndpoint: field 1 is version, fields 2 and 3 are binders, field 4 a
            // PendingIntent and field 6 a tag string. Field 5 has no branch and goes to P. The
            // constructor lists both binders before the PendingIntent, which matches field order.
            case 18: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                int version = 0;
                PendingIntent pendingIntent = null;
                IBinder binder = null;
                IBinder secondBinder = null;
                String tag = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 4) {
                                    if (field != 6) {
                                        com.google.android.gms.internal.auth.o_2.P(parcel, header);
                                    } else {
                                        tag = com.google.android.gms.internal.auth.o_2.t(parcel, header);
                                    }
                                } else {
                                    pendingIntent = (PendingIntent) com.google.android.gms.internal.auth.o_2.s(parcel, header, PendingIntent.CREATOR);
                                }
                            } else {
                                secondBinder = com.google.android.gms.internal.auth.o_2.J(parcel, header);
                            }
                        } else {
                            binder = com.google.android.gms.internal.auth.o_2.J(parcel, header);
                        }
                    } else {
                        version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new ServiceEndpoint(version, binder, secondBinder, pendingIntent, tag);
            }
            // RequestConfig: field 1 is a nested LocationRequest (case 27's class), field 5 a list
            // of IdentityEntry records, fields 8, 9, 11 and 12 booleans, and field 14 a long.
            // maxTime starts at Long.MAX_VALUE, so a record without field 14 yields that value
            // rather than 0.
            case 19: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                boolean firstFlag = false;
                boolean secondFlag = false;
                boolean thirdFlag = false;
                boolean fourthFlag = false;
                LocationRequest locationRequest = null;
                ArrayList identities = null;
                long maxTime = Long.MAX_VALUE;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 5) {
                            if (field == 8) {
                                firstFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            } else if (field == 9) {
                                secondFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            } else if (field == 11) {
                                thirdFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            } else if (field != 12) {
                                if (field == 13) {
                                    // Read and discarded.
                                    com.google.android.gms.internal.auth.o_2.t(parcel, header);
                                } else if (field != 14) {
                                    // Reached by every field number not named above, for example
                                    // 2, 3, 4, 6, 7, 10 or 15.
                                    com.google.android.gms.internal.auth.o_2.P(parcel, header);
                                } else {
                                    maxTime = com.google.android.gms.internal.auth.o_2.L(parcel, header);
                                }
                            } else {
                                fourthFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            }
                        } else {
                            identities = com.google.android.gms.internal.auth.o_2.w(parcel, header, IdentityEntry.CREATOR);
                        }
                    } else {
                        locationRequest = (LocationRequest) com.google.android.gms.internal.auth.o_2.s(parcel, header, LocationRequest.CREATOR);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new RequestConfig(locationRequest, identities, firstFlag, secondFlag, thirdFlag, fourthFlag, maxTime);
            }
            // ListenerConfig: version starts at 1, not 0, so a record without field 1 still
            // reports version 1. Fields 2 to 6 and 8 fill a nested RequestConfig, three binders, a
            // PendingIntent and a tag. Field 7 has no case and goes to P.
            case 20: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                IBinder binder = null;
                IBinder secondBinder = null;
                IBinder thirdBinder = null;
                PendingIntent pendingIntent = null;
                RequestConfig requestConfig = null;
                String tag = null;
                int version = 1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 2:
                            requestConfig = (RequestConfig) com.google.android.gms.internal.auth.o_2.s(parcel, header, RequestConfig.CREATOR);
                            break;
                        case 3:
                            binder = com.google.android.gms.internal.auth.o_2.J(parcel, header);
                            break;
                        case 4:
                            pendingIntent = (PendingIntent) com.google.android.gms.internal.auth.o_2.s(parcel, header, PendingIntent.CREATOR);
                            break;
                        case 5:
                            secondBinder = com.google.android.gms.internal.auth.o_2.J(parcel, header);
                            break;
                        case 6:
                            thirdBinder = com.google.android.gms.internal.auth.o_2.J(parcel, header);
                            break;
                        case 8:
                            tag = com.google.android.gms.internal.auth.o_2.t(parcel, header);
                            break;
                        default:
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            break;
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                // The constructor order differs from the field numbers. The second binder (field
                // 5) comes before the PendingIntent (field 4), and the third binder (field 6)
                // comes after it.
                return new ListenerConfig(version, requestConfig, binder, secondBinder, pendingIntent, thirdBinder, tag);
            }
            // ClientInfo: field 1 is version, fields 3, 4 and 6 are strings, field 7 is another
            // ClientInfo read with ClientInfo.CREATOR, and field 8 is a FeatureInfo list. Fields 2
            // and 5 go to P.
            case 21: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                ClientInfo parentInfo = null;
                ArrayList features = null;
                String name = null;
                String secondName = null;
                String thirdName = null;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            version = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 3:
                            name = com.google.android.gms.internal.auth.o_2.t(parcel, header);
                            break;
                        case 4:
                            secondName = com.google.android.gms.internal.auth.o_2.t(parcel, header);
                            break;
                        case 6:
                            thirdName = com.google.android.gms.internal.auth.o_2.t(parcel, header);
                            break;
                        case 7:
                            // The nested record is of the same class being built here, so a record
                            // may contain a chain of them. A record without field 7 ends the chain
                            // with a null parentInfo.
                            parentInfo = (ClientInfo) com.google.android.gms.internal.auth.o_2.s(parcel, header, ClientInfo.CREATOR);
                            break;
                        case 8:
                            features = com.google.android.gms.internal.auth.o_2.w(parcel, header, FeatureInfo.CREATOR);
                            break;
                        default:
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            break;
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                // The arguments are version, the three strings in field order, the list, and then
                // the parent, although the parent's field number 7 is below the list's 8.
                return new ClientInfo(version, name, secondName, thirdName, features, parentInfo);
            }
            // StatusResult wraps one Status from field 1, which is null when the field is absent.
            case 22: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                Status status = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        com.google.android.gms.internal.auth.o_2.P(parcel, header);
                    } else {
                        status = (Status) com.google.android.gms.internal.auth.o_2.s(parcel, header, Status.CREATOR);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new StatusResult(status);
            }
            // As in case 13, ReaderHolder receives the parcel and does its own reading. No end
            // position is computed here.
            case 23:
                return new ReaderHolder(parcel);
            // SenderIntent is read as a fixed sequence with no field headers: an IntentSender, an
            // Intent, then two ints. These reads must match the writer's order exactly, since
            // nothing marks where one value ends.
            case 24: {
                ParcelReader.checkParameterNotNull(parcel, "inParcel");
                Parcelable intentSender = parcel.readParcelable(IntentSender.class.getClassLoader());
                // Only the IntentSender goes through checkNotNull before its cast. The Intent read
                // next gets no such check.
                ParcelReader.checkNotNull(intentSender);
                // Java evaluates constructor arguments left to right, so the Intent is read before
                // the first int and the first int before the second. Reordering the arguments
                // would change which parcel value each one gets.
                return new SenderIntent((IntentSender) intentSender, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            }
            // TimedRequest: field 1 is a long time starting at Long.MAX_VALUE, field 2 an int
            // count, field 3 a boolean and field 5 a nested ClientInfo. Field 4 has no branch. The
            // constructor order follows the field numbers.
            case 25: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                ClientInfo clientInfo = null;
                long time = Long.MAX_VALUE;
                int count = 0;
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                if (field != 5) {
                                    com.google.android.gms.internal.auth.o_2.P(parcel, header);
                                } else {
                                    clientInfo = (ClientInfo) com.google.android.gms.internal.auth.o_2.s(parcel, header, ClientInfo.CREATOR);
                                }
                            } else {
                                enabled = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            }
                        } else {
                            count = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                        }
                    } else {
                        time = com.google.android.gms.internal.auth.o_2.L(parcel, header);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new TimedRequest(time, count, enabled, clientInfo);
            }
            // LocationAvailability: fields 1 and 2 are ints starting at 1, field 3 a long starting
            // at 0, field 4 an int starting at 1000, and field 5 an AvailabilityEntry array
            // starting null. The constructor takes field 4 first: code, firstCount, secondCount,
            // time, entries.
            case 26: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                long time = 0;
                int firstCount = 1;
                int secondCount = 1;
                int code = 1000;
                AvailabilityEntry[] entries = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstCount = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 2:
                            secondCount = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 3:
                            time = com.google.android.gms.internal.auth.o_2.L(parcel, header);
                            break;
                        case 4:
                            code = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 5:
                            entries = (AvailabilityEntry[]) com.google.android.gms.internal.auth.o_2.v(parcel, header, AvailabilityEntry.CREATOR);
                            break;
                        case 6:
                            // Read and discarded.
                            com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            break;
                        default:
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            break;
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new LocationAvailability(code, firstCount, secondCount, time, entries);
            }
            // LocationRequest: every value starts at a default, so any omitted field yields its
            // default. A record with only field 1, for example, gets interval 3600000, minInterval
            // 600000, maxAge -1, maxUpdates Integer.MAX_VALUE and an empty WorkSource. Fields 4
            // and 14 have no case and go to P.
            case 27: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                long interval = 3600000;
                long minInterval = 600000;
                boolean waitFlag = false;
                long maxAge = -1;
                long delay = 0;
                long expiration = Long.MAX_VALUE;
                long duration = Long.MAX_VALUE;
                int maxUpdates = Integer.MAX_VALUE;
                float minDistance = 0.0f;
                // A new WorkSource is built on every call, even when field 16 later replaces it.
                WorkSource workSource = new WorkSource();
                int priority = 102;
                boolean extraFlag = false;
                int firstMode = 0;
                int secondMode = 0;
                ClientInfo clientInfo = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            priority = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 2:
                            interval = com.google.android.gms.internal.auth.o_2.L(parcel, header);
                            break;
                        case 3:
                            minInterval = com.google.android.gms.internal.auth.o_2.L(parcel, header);
                            break;
                        case 5:
                            expiration = com.google.android.gms.internal.auth.o_2.L(parcel, header);
                            break;
                        case 6:
                            maxUpdates = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 7:
                            minDistance = com.google.android.gms.internal.auth.o_2.H(parcel, header);
                            break;
                        case 8:
                            delay = com.google.android.gms.internal.auth.o_2.L(parcel, header);
                            break;
                        case 9:
                            waitFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            break;
                        case 10:
                            duration = com.google.android.gms.internal.auth.o_2.L(parcel, header);
                            break;
                        case 11:
                            maxAge = com.google.android.gms.internal.auth.o_2.L(parcel, header);
                            break;
                        case 12:
                            firstMode = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 13:
                            secondMode = com.google.android.gms.internal.auth.o_2.K(parcel, header);
                            break;
                        case 15:
                            extraFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            break;
                        case 16:
                            workSource = (WorkSource) com.google.android.gms.internal.auth.o_2.s(parcel, header, WorkSource.CREATOR);
                            break;
                        case 17:
                            clientInfo = (ClientInfo) com.google.android.gms.internal.auth.o_2.s(parcel, header, ClientInfo.CREATOR);
                            break;
                        default:
                            com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            break;
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                // The argument order is not the field order. delay (field 8) comes right after
                // minInterval, duration (field 10) follows expiration, and waitFlag (field 9) sits
                // after minDistance. Check each position against the variable names when editing.
                return new LocationRequest(priority, interval, minInterval, delay, expiration, duration, maxUpdates, minDistance, waitFlag, maxAge, firstMode, secondMode, extraFlag, workSource, clientInfo);
            }
            // LocationResult has a single field, a list of Location values at field 1.
            case 28: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                // Starts from the shared LocationResult.EMPTY_LOCATIONS list when field 1 is absent, so no
                // new list is allocated in that case.
                List locations = LocationResult.EMPTY_LOCATIONS;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        com.google.android.gms.internal.auth.o_2.P(parcel, header);
                    } else {
                        // Replaces the shared empty list with a list read for this record. Nothing
                        // is added to EMPTY_LOCATIONS itself.
                        locations = com.google.android.gms.internal.auth.o_2.w(parcel, header, Location.CREATOR);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                return new LocationResult(locations);
            }
            // Handles every type with no case of its own, not just one number. SourcedItems: field
            // 1 is a list of LocationRequest records (case 27's class), and fields 2 and 3 are
            // booleans.
            default: {
                int end = com.google.android.gms.internal.auth.o_2.R(parcel);
                boolean secondFlag = false;
                boolean firstFlag = false;
                ArrayList requests = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                com.google.android.gms.internal.auth.o_2.P(parcel, header);
                            } else {
                                secondFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                            }
                        } else {
                            firstFlag = com.google.android.gms.internal.auth.o_2.E(parcel, header);
                        }
                    } else {
                        requests = com.google.android.gms.internal.auth.o_2.w(parcel, header, LocationRequest.CREATOR);
                    }
                }
                com.google.android.gms.internal.auth.o_2.y(parcel, end);
                // Field 2 fills firstFlag and field 3 fills secondFlag, and the constructor takes
                // them in that order, so the result follows field order even though the variables
                // are declared the other way round.
                return new SourcedItems(requests, firstFlag, secondFlag);
            }
        }
    }

    /**
     * Returns an array whose element class matches the class createFromParcel builds for the same
     * type, so callers can cast it to that array type. The default again gives SourcedItems. A
     * size of 0 gives an empty array, and a negative size throws NegativeArraySizeException.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // The cases are in numeric order here, unlike createFromParcel. A new type number needs a
        // case in both switches, or it will be read and allocated as SourcedItems.
        switch (this.type) {
            case 0:
                return new AuthParams[size];
            case 1:
                return new ScopeFilter[size];
            case 2:
                return new VersionHolder[size];
            case 3:
                return new ExtrasBundle[size];
            case 4:
                return new ConfigBundle[size];
            case 5:
                return new ServiceRequest[size];
            case 6:
                return new ToggleState[size];
            case 7:
                return new PendingAction[size];
            case 8:
                return new FlagState[size];
            case 9:
                return new TimedState[size];
            case 10:
                return new IndexedValue[size];
            case 11:
                return new ItemList[size];
            case 12:
                return new NamedCount[size];
            case 13:
                return new ParcelImpl[size];
            case 14:
                return new TokenPayload[size];
            case 15:
                return new TokenBatch[size];
            case 16:
                return new EntryList[size];
            case 17:
                return new ReadableBlob[size];
            case 18:
                return new ServiceEndpoint[size];
            case 19:
                return new RequestConfig[size];
            case 20:
                return new ListenerConfig[size];
            case 21:
                return new ClientInfo[size];
            case 22:
                return new StatusResult[size];
            case 23:
                return new ReaderHolder[size];
            case 24:
                return new SenderIntent[size];
            case 25:
                return new TimedRequest[size];
            case 26:
                return new LocationAvailability[size];
            case 27:
                return new LocationRequest[size];
            case 28:
                return new LocationResult[size];
            default:
                return new SourcedItems[size];
        }
    }
}
