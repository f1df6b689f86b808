package app.map.parcel;

import app.billing.FlagConverter;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.dynamic.IObjectWrapper$Stub;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.auth.o_2;
import com.google.android.gms.internal.maps.zzao;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

import java.util.ArrayList;

import wrapper.ObjectWrapperInterface;

import model.BitmapDescriptor;
import model.Cap;
import model.GroundOverlayOptions;
import model.HeatmapOptions;
import model.InfoWindowData;
import model.LatLngQuad;
import model.MarkerOptions;
import model.PatternItem;
import model.PolylineOptions;
import model.StringWrapper;
import model.StreetViewPanoramaLink;
import model.StreetViewPanoramaLocation;
import model.StreetViewOptions;
import model.CircleOptions;
import model.TileData;
import model.TileOverlayHolder;
import model.FloatPair;

import event.ActionEntry;
import event.BundleHolder;
import event.BundleWrapper;
import event.ClientInfo;
import event.DataSnapshot;
import event.EventRecord;

/**
 * Parcelable creator shared by several parcelable types; {@code type} selects which one is read.
 */
public final class MapParcelCreator implements Parcelable.Creator {
    public final int type;

    public MapParcelCreator(int type) {
        this.type = type;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0: {
                int end = o_2.R(parcel);
                Status status = null;
                BooleanFlags booleanFlags = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0001') {
                        if (fieldId == '\u0002') {
                            booleanFlags = (BooleanFlags) o_2.s(parcel, header, BooleanFlags.CREATOR);
                        } else {
                            o_2.P(parcel, header);
                        }
                    } else {
                        status = (Status) o_2.s(parcel, header, Status.CREATOR);
                    }
                }
                o_2.y(parcel, end);
                return new StatusResult(status, booleanFlags);
            }
            case 1: {
                int end = o_2.R(parcel);
                boolean flag1 = false;
                boolean flag2 = false;
                boolean flag3 = false;
                boolean flag4 = false;
                boolean flag5 = false;
                boolean flag6 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            flag1 = o_2.E(parcel, header);
                            continue;
                        case 2:
                            flag2 = o_2.E(parcel, header);
                            continue;
                        case 3:
                            flag3 = o_2.E(parcel, header);
                            continue;
                        case 4:
                            flag4 = o_2.E(parcel, header);
                            continue;
                        case 5:
                            flag5 = o_2.E(parcel, header);
                            continue;
                        case 6:
                            flag6 = o_2.E(parcel, header);
                            continue;
                        default:
                            o_2.P(parcel, header);
                            continue;
                    }
                }
                o_2.y(parcel, end);
                return new BooleanFlags(flag1, flag2, flag3, flag4, flag5, flag6);
            }
            case 2: {
                int end = o_2.R(parcel);
                long firstLong = -1;
                long secondLong = -1;
                int firstInt = 1;
                int secondInt = 1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                if (fieldId != '\u0004') {
                                    o_2.P(parcel, header);
                                } else {
                                    secondLong = o_2.L(parcel, header);
                                }
                            } else {
                                firstLong = o_2.L(parcel, header);
                            }
                        } else {
                            secondInt = o_2.K(parcel, header);
                        }
                    } else {
                        firstInt = o_2.K(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new AvailabilityEntry(firstInt, secondInt, firstLong, secondLong);
            }
            case 3: {
                int end = o_2.R(parcel);
                float[] values = null;
                float firstFloat = 0.0f;
                float secondFloat = 0.0f;
                long timestamp = 0;
                float thirdFloat = 0.0f;
                float fourthFloat = 0.0f;
                byte flags = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0001') {
                        switch (fieldId) {
                            case '\u0004':
                                firstFloat = o_2.H(parcel, header);
                                break;
                            case '\u0005':
                                secondFloat = o_2.H(parcel, header);
                                break;
                            case '\u0006':
                                timestamp = o_2.L(parcel, header);
                                break;
                            case '\u0007':
                                flags = o_2.F(parcel, header);
                                break;
                            case '\b':
                                thirdFloat = o_2.H(parcel, header);
                                break;
                            case '\t':
                                fourthFloat = o_2.H(parcel, header);
                                break;
                            default:
                                o_2.P(parcel, header);
                                break;
                        }
                    } else {
                        int size = o_2.N(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            values = null;
                        } else {
                            values = parcel.createFloatArray();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    }
                }
                o_2.y(parcel, end);
                return new StrokeData(values, firstFloat, secondFloat, timestamp, flags, thirdFloat, fourthFloat);
            }
            case 4: {
                int end = o_2.R(parcel);
                Integer backgroundColor = null;
                String mapId = null;
                byte ambient = -1;
                CameraPosition cameraPosition = null;
                byte zOrderOnTop = -1;
                byte useViewLifecycle = -1;
                byte zoomControls = -1;
                byte compass = -1;
                byte scrollGestures = -1;
                byte zoomGestures = -1;
                byte tiltGestures = -1;
                byte rotateGestures = -1;
                byte liteMode = -1;
                byte mapToolbar = -1;
                byte scrollDuringRotateOrZoom = -1;
                Float minZoom = null;
                Float maxZoom = null;
                LatLngBounds latLngBounds = null;
                int mapType = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            zOrderOnTop = o_2.F(parcel, header);
                            break;
                        case 3:
                            useViewLifecycle = o_2.F(parcel, header);
                            break;
                        case 4:
                            mapType = o_2.K(parcel, header);
                            break;
                        case 5:
                            cameraPosition = (CameraPosition) o_2.s(parcel, header, CameraPosition.CREATOR);
                            break;
                        case 6:
                            zoomControls = o_2.F(parcel, header);
                            break;
                        case 7:
                            compass = o_2.F(parcel, header);
                            break;
                        case 8:
                            scrollGestures = o_2.F(parcel, header);
                            break;
                        case 9:
                            zoomGestures = o_2.F(parcel, header);
                            break;
                        case 10:
                            tiltGestures = o_2.F(parcel, header);
                            break;
                        case 11:
                            rotateGestures = o_2.F(parcel, header);
                            break;
                        case 12:
                            liteMode = o_2.F(parcel, header);
                            break;
                        case 14:
                            mapToolbar = o_2.F(parcel, header);
                            break;
                        case 15:
                            ambient = o_2.F(parcel, header);
                            break;
                        case 16:
                            minZoom = o_2.I(parcel, header);
                            break;
                        case 17:
                            maxZoom = o_2.I(parcel, header);
                            break;
                        case 18:
                            latLngBounds = (LatLngBounds) o_2.s(parcel, header, LatLngBounds.CREATOR);
                            break;
                        case 19:
                            scrollDuringRotateOrZoom = o_2.F(parcel, header);
                            break;
                        case 20:
                            int size = o_2.N(parcel, header);
                            if (size == 0) {
                                backgroundColor = null;
                                break;
                            } else {
                                o_2.T(parcel, size, 4);
                                backgroundColor = Integer.valueOf(parcel.readInt());
                                break;
                            }
                        case 21:
                            mapId = o_2.t(parcel, header);
                            break;
                        default:
                            o_2.P(parcel, header);
                            break;
                    }
                }
                o_2.y(parcel, end);
                GoogleMapOptions googleMapOptions = new GoogleMapOptions(0);
                googleMapOptions.mapType = -1;
                googleMapOptions.minZoom = null;
                googleMapOptions.maxZoom = null;
                googleMapOptions.latLngBounds = null;
                googleMapOptions.backgroundColor = null;
                googleMapOptions.mapId = null;
                googleMapOptions.zOrderOnTop = FlagConverter.byteToBoolean(zOrderOnTop);
                googleMapOptions.useViewLifecycle = FlagConverter.byteToBoolean(useViewLifecycle);
                googleMapOptions.mapType = mapType;
                googleMapOptions.camera = cameraPosition;
                googleMapOptions.zoomControls = FlagConverter.byteToBoolean(zoomControls);
                googleMapOptions.compass = FlagConverter.byteToBoolean(compass);
                googleMapOptions.scrollGestures = FlagConverter.byteToBoolean(scrollGestures);
                googleMapOptions.zoomGestures = FlagConverter.byteToBoolean(zoomGestures);
                googleMapOptions.tiltGestures = FlagConverter.byteToBoolean(tiltGestures);
                googleMapOptions.rotateGestures = FlagConverter.byteToBoolean(rotateGestures);
                googleMapOptions.liteMode = FlagConverter.byteToBoolean(liteMode);
                googleMapOptions.mapToolbar = FlagConverter.byteToBoolean(mapToolbar);
                googleMapOptions.ambient = FlagConverter.byteToBoolean(ambient);
                googleMapOptions.minZoom = minZoom;
                googleMapOptions.maxZoom = maxZoom;
                googleMapOptions.latLngBounds = latLngBounds;
                googleMapOptions.scrollDuringRotateOrZoom = FlagConverter.byteToBoolean(scrollDuringRotateOrZoom);
                googleMapOptions.backgroundColor = backgroundColor;
                googleMapOptions.mapId = mapId;
                return googleMapOptions;
            }
            case 5: {
                int end = o_2.R(parcel);
                LatLng target = null;
                float zoom = 0.0f;
                float tilt = 0.0f;
                float bearing = 0.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                if (fieldId != '\u0005') {
                                    o_2.P(parcel, header);
                                } else {
                                    bearing = o_2.H(parcel, header);
                                }
                            } else {
                                tilt = o_2.H(parcel, header);
                            }
                        } else {
                            zoom = o_2.H(parcel, header);
                        }
                    } else {
                        target = (LatLng) o_2.s(parcel, header, LatLng.CREATOR);
                    }
                }
                o_2.y(parcel, end);
                return new CameraPosition(target, zoom, tilt, bearing);
            }
            case 6: {
                int end = o_2.R(parcel);
                float width = 0.0f;
                TileOverlayHolder tileOverlayHolder = null;
                int startColor = 0;
                int endColor = 0;
                boolean visible = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                if (fieldId != '\u0005') {
                                    if (fieldId != '\u0006') {
                                        o_2.P(parcel, header);
                                    } else {
                                        tileOverlayHolder = (TileOverlayHolder) o_2.s(parcel, header, TileOverlayHolder.CREATOR);
                                    }
                                } else {
                                    visible = o_2.E(parcel, header);
                                }
                            } else {
                                endColor = o_2.K(parcel, header);
                            }
                        } else {
                            startColor = o_2.K(parcel, header);
                        }
                    } else {
                        width = o_2.H(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new StreetViewOptions(width, startColor, endColor, visible, tileOverlayHolder);
            }
            case 7: {
                int end = o_2.R(parcel);
                double segments = 0.0d;
                StreetViewOptions streetViewOptions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            o_2.P(parcel, header);
                        } else {
                            segments = o_2.G(parcel, header);
                        }
                    } else {
                        streetViewOptions = (StreetViewOptions) o_2.s(parcel, header, StreetViewOptions.CREATOR);
                    }
                }
                o_2.y(parcel, end);
                return new CircleOptions(streetViewOptions, segments);
            }
            case 8: {
                int end = o_2.R(parcel);
                byte[] data = null;
                int width = 0;
                int height = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                o_2.P(parcel, header);
                            } else {
                                data = o_2.q(parcel, header);
                            }
                        } else {
                            height = o_2.K(parcel, header);
                        }
                    } else {
                        width = o_2.K(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new TileData(data, width, height);
            }
            case 9: {
                int end = o_2.R(parcel);
                boolean fadeIn = true;
                IBinder providerBinder = null;
                boolean visible = false;
                float zIndex = 0.0f;
                float transparency = 0.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                if (fieldId != '\u0005') {
                                    if (fieldId != '\u0006') {
                                        o_2.P(parcel, header);
                                    } else {
                                        transparency = o_2.H(parcel, header);
                                    }
                                } else {
                                    fadeIn = o_2.E(parcel, header);
                                }
                            } else {
                                zIndex = o_2.H(parcel, header);
                            }
                        } else {
                            visible = o_2.E(parcel, header);
                        }
                    } else {
                        providerBinder = o_2.J(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions(0);
                groundOverlayOptions.visible = true;
                groundOverlayOptions.fadeIn = true;
                groundOverlayOptions.transparency = 0.0f;
                groundOverlayOptions.provider = zzao.zzc(providerBinder);
                groundOverlayOptions.visible = visible;
                groundOverlayOptions.zIndex = zIndex;
                groundOverlayOptions.fadeIn = fadeIn;
                groundOverlayOptions.transparency = transparency;
                return groundOverlayOptions;
            }
            case 10: {
                int end = o_2.R(parcel);
                LatLng nearLeft = null;
                LatLng nearRight = null;
                LatLng farLeft = null;
                LatLng farRight = null;
                LatLngBounds bounds = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                if (fieldId != '\u0005') {
                                    if (fieldId != '\u0006') {
                                        o_2.P(parcel, header);
                                    } else {
                                        bounds = (LatLngBounds) o_2.s(parcel, header, LatLngBounds.CREATOR);
                                    }
                                } else {
                                    farRight = (LatLng) o_2.s(parcel, header, LatLng.CREATOR);
                                }
                            } else {
                                farLeft = (LatLng) o_2.s(parcel, header, LatLng.CREATOR);
                            }
                        } else {
                            nearRight = (LatLng) o_2.s(parcel, header, LatLng.CREATOR);
                        }
                    } else {
                        nearLeft = (LatLng) o_2.s(parcel, header, LatLng.CREATOR);
                    }
                }
                o_2.y(parcel, end);
                return new LatLngQuad(nearLeft, nearRight, farLeft, farRight, bounds);
            }
            case 11: {
                int end = o_2.R(parcel);
                int capType = 0;
                IBinder iconBinder = null;
                Float refWidth = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                o_2.P(parcel, header);
                            } else {
                                refWidth = o_2.I(parcel, header);
                            }
                        } else {
                            iconBinder = o_2.J(parcel, header);
                        }
                    } else {
                        capType = o_2.K(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new Cap(capType, iconBinder == null ? null : new BitmapDescriptor(IObjectWrapper$Stub.asInterface(iconBinder)), refWidth);
            }
            case 12: {
                int end = o_2.R(parcel);
                LatLng center = null;
                ArrayList strokePattern = null;
                int strokeColor = 0;
                int fillColor = 0;
                boolean visible = false;
                boolean clickable = false;
                float strokeWidth = 0.0f;
                float zIndex = 0.0f;
                double radius = 0.0d;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            center = (LatLng) o_2.s(parcel, header, LatLng.CREATOR);
                            break;
                        case '\u0003':
                            radius = o_2.G(parcel, header);
                            break;
                        case '\u0004':
                            strokeWidth = o_2.H(parcel, header);
                            break;
                        case '\u0005':
                            strokeColor = o_2.K(parcel, header);
                            break;
                        case '\u0006':
                            fillColor = o_2.K(parcel, header);
                            break;
                        case '\u0007':
                            zIndex = o_2.H(parcel, header);
                            break;
                        case '\b':
                            visible = o_2.E(parcel, header);
                            break;
                        case '\t':
                            clickable = o_2.E(parcel, header);
                            break;
                        case '\n':
                            strokePattern = o_2.w(parcel, header, PatternItem.CREATOR);
                            break;
                        default:
                            o_2.P(parcel, header);
                            break;
                    }
                }
                o_2.y(parcel, end);
                HeatmapOptions heatmapOptions = new HeatmapOptions();
                heatmapOptions.center = center;
                heatmapOptions.radius = radius;
                heatmapOptions.strokeWidth = strokeWidth;
                heatmapOptions.strokeColor = strokeColor;
                heatmapOptions.fillColor = fillColor;
                heatmapOptions.zIndex = zIndex;
                heatmapOptions.visible = visible;
                heatmapOptions.clickable = clickable;
                heatmapOptions.strokePattern = strokePattern;
                return heatmapOptions;
            }
            case 13: {
                int end = o_2.R(parcel);
                LatLng southwest = null;
                LatLng northeast = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            o_2.P(parcel, header);
                        } else {
                            northeast = (LatLng) o_2.s(parcel, header, LatLng.CREATOR);
                        }
                    } else {
                        southwest = (LatLng) o_2.s(parcel, header, LatLng.CREATOR);
                    }
                }
                o_2.y(parcel, end);
                return new LatLngBounds(southwest, northeast);
            }
            case 14: {
                int end = o_2.R(parcel);
                double latitude = 0.0d;
                double longitude = 0.0d;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            o_2.P(parcel, header);
                        } else {
                            longitude = o_2.G(parcel, header);
                        }
                    } else {
                        latitude = o_2.G(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new LatLng(latitude, longitude);
            }
            case 15: {
                int end = o_2.R(parcel);
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0002') {
                        o_2.P(parcel, header);
                    } else {
                        value = o_2.t(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new StringWrapper(value);
            }
            case 16: {
                int end = o_2.R(parcel);
                LatLng position = null;
                String title = null;
                String snippet = null;
                IBinder iconBinder = null;
                String contentDescription = null;
                float anchorU = 0.0f;
                float anchorV = 0.0f;
                boolean draggable = false;
                boolean visible = false;
                boolean flat = false;
                float rotation = 0.0f;
                float infoWindowAnchorU = 0.5f;
                float infoWindowAnchorV = 0.0f;
                float alpha = 1.0f;
                float zIndex = 0.0f;
                int markerType = 0;
                int collisionBehavior = 0;
                float altitude = 0.0f;
                IBinder iconViewBinder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            position = (LatLng) o_2.s(parcel, header, LatLng.CREATOR);
                            break;
                        case '\u0003':
                            title = o_2.t(parcel, header);
                            break;
                        case '\u0004':
                            snippet = o_2.t(parcel, header);
                            break;
                        case '\u0005':
                            iconBinder = o_2.J(parcel, header);
                            break;
                        case '\u0006':
                            anchorU = o_2.H(parcel, header);
                            break;
                        case '\u0007':
                            anchorV = o_2.H(parcel, header);
                            break;
                        case '\b':
                            draggable = o_2.E(parcel, header);
                            break;
                        case '\t':
                            visible = o_2.E(parcel, header);
                            break;
                        case '\n':
                            flat = o_2.E(parcel, header);
                            break;
                        case '\u000b':
                            rotation = o_2.H(parcel, header);
                            break;
                        case '\f':
                            infoWindowAnchorU = o_2.H(parcel, header);
                            break;
                        case '\r':
                            infoWindowAnchorV = o_2.H(parcel, header);
                            break;
                        case 14:
                            alpha = o_2.H(parcel, header);
                            break;
                        case 15:
                            zIndex = o_2.H(parcel, header);
                            break;
                        case 17:
                            markerType = o_2.K(parcel, header);
                            break;
                        case 18:
                            iconViewBinder = o_2.J(parcel, header);
                            break;
                        case '\u0013':
                            collisionBehavior = o_2.K(parcel, header);
                            break;
                        case 20:
                            contentDescription = o_2.t(parcel, header);
                            break;
                        case 21:
                            altitude = o_2.H(parcel, header);
                            break;
                        default:
                            o_2.P(parcel, header);
                            break;
                    }
                }
                o_2.y(parcel, end);
                MarkerOptions markerOptions = new MarkerOptions(0);
                markerOptions.anchorU = 0.5f;
                markerOptions.anchorV = 1.0f;
                markerOptions.visible = true;
                markerOptions.flat = false;
                markerOptions.rotation = 0.0f;
                markerOptions.infoWindowAnchorU = 0.5f;
                markerOptions.infoWindowAnchorV = 0.0f;
                markerOptions.alpha = 1.0f;
                markerOptions.markerType = 0;
                markerOptions.position = position;
                markerOptions.title = title;
                markerOptions.snippet = snippet;
                if (iconBinder == null) {
                    markerOptions.icon = null;
                } else {
                    markerOptions.icon = new BitmapDescriptor(IObjectWrapper$Stub.asInterface(iconBinder));
                }
                markerOptions.anchorU = anchorU;
                markerOptions.anchorV = anchorV;
                markerOptions.draggable = draggable;
                markerOptions.visible = visible;
                markerOptions.flat = flat;
                markerOptions.rotation = rotation;
                markerOptions.infoWindowAnchorU = infoWindowAnchorU;
                markerOptions.infoWindowAnchorV = infoWindowAnchorV;
                markerOptions.alpha = alpha;
                markerOptions.zIndex = zIndex;
                markerOptions.collisionBehavior = collisionBehavior;
                markerOptions.markerType = markerType;
                ObjectWrapperInterface iconViewWrapper = IObjectWrapper$Stub.asInterface(iconViewBinder);
                markerOptions.iconView = iconViewWrapper == null ? null : (View) ObjectWrapper.unwrap(iconViewWrapper);
                markerOptions.contentDescription = contentDescription;
                markerOptions.altitude = altitude;
                return markerOptions;
            }
            case 17: {
                int end = o_2.R(parcel);
                int patternType = 0;
                Float length = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            o_2.P(parcel, header);
                        } else {
                            length = o_2.I(parcel, header);
                        }
                    } else {
                        patternType = o_2.K(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new PatternItem(patternType, length);
            }
            case 18: {
                int end = o_2.R(parcel);
                LatLng position = null;
                String snippet = null;
                String title = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                o_2.P(parcel, header);
                            } else {
                                snippet = o_2.t(parcel, header);
                            }
                        } else {
                            title = o_2.t(parcel, header);
                        }
                    } else {
                        position = (LatLng) o_2.s(parcel, header, LatLng.CREATOR);
                    }
                }
                o_2.y(parcel, end);
                return new InfoWindowData(position, title, snippet);
            }
            case 19: {
                int end = o_2.R(parcel);
                ArrayList points = null;
                Cap startCap = null;
                Cap endCap = null;
                ArrayList pattern = null;
                ArrayList spans = null;
                float width = 0.0f;
                int color = 0;
                float zIndex = 0.0f;
                boolean visible = false;
                boolean geodesic = false;
                boolean clickable = false;
                int jointType = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            points = o_2.w(parcel, header, LatLng.CREATOR);
                            break;
                        case '\u0003':
                            width = o_2.H(parcel, header);
                            break;
                        case '\u0004':
                            color = o_2.K(parcel, header);
                            break;
                        case '\u0005':
                            zIndex = o_2.H(parcel, header);
                            break;
                        case '\u0006':
                            visible = o_2.E(parcel, header);
                            break;
                        case '\u0007':
                            geodesic = o_2.E(parcel, header);
                            break;
                        case '\b':
                            clickable = o_2.E(parcel, header);
                            break;
                        case '\t':
                            startCap = (Cap) o_2.s(parcel, header, Cap.CREATOR);
                            break;
                        case '\n':
                            endCap = (Cap) o_2.s(parcel, header, Cap.CREATOR);
                            break;
                        case '\u000b':
                            jointType = o_2.K(parcel, header);
                            break;
                        case '\f':
                            pattern = o_2.w(parcel, header, PatternItem.CREATOR);
                            break;
                        case '\r':
                            spans = o_2.w(parcel, header, CircleOptions.CREATOR);
                            break;
                        default:
                            o_2.P(parcel, header);
                            break;
                    }
                }
                o_2.y(parcel, end);
                return new PolylineOptions(points, width, color, zIndex, visible, geodesic, clickable, startCap, endCap, jointType, pattern, spans);
            }
            case 20: {
                int end = o_2.R(parcel);
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0002') {
                        o_2.P(parcel, header);
                    } else {
                        binder = o_2.J(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new TileOverlayHolder(binder);
            }
            case 21: {
                int end = o_2.R(parcel);
                float zoom = 0.0f;
                float tilt = 0.0f;
                float bearing = 0.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                o_2.P(parcel, header);
                            } else {
                                bearing = o_2.H(parcel, header);
                            }
                        } else {
                            tilt = o_2.H(parcel, header);
                        }
                    } else {
                        zoom = o_2.H(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new StreetViewPanoramaCamera(zoom, tilt, bearing);
            }
            case 22: {
                int end = o_2.R(parcel);
                float bearing = 0.0f;
                String panoId = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            o_2.P(parcel, header);
                        } else {
                            bearing = o_2.H(parcel, header);
                        }
                    } else {
                        panoId = o_2.t(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new StreetViewPanoramaLink(panoId, bearing);
            }
            case 23: {
                int end = o_2.R(parcel);
                StreetViewPanoramaLink[] links = null;
                LatLng position = null;
                String panoId = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                o_2.P(parcel, header);
                            } else {
                                panoId = o_2.t(parcel, header);
                            }
                        } else {
                            position = (LatLng) o_2.s(parcel, header, LatLng.CREATOR);
                        }
                    } else {
                        links = (StreetViewPanoramaLink[]) o_2.v(parcel, header, StreetViewPanoramaLink.CREATOR);
                    }
                }
                o_2.y(parcel, end);
                return new StreetViewPanoramaLocation(links, position, panoId);
            }
            case 24: {
                int end = o_2.R(parcel);
                float first = 0.0f;
                float second = 0.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            o_2.P(parcel, header);
                        } else {
                            second = o_2.H(parcel, header);
                        }
                    } else {
                        first = o_2.H(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new FloatPair(first, second);
            }
            case 25: {
                int end = o_2.R(parcel);
                String packageName = null;
                String origin = null;
                ClientInfo clientInfo = null;
                String triggerName = null;
                ActionEntry timeoutEntry = null;
                ActionEntry triggeredEntry = null;
                ActionEntry expiredEntry = null;
                long creationTime = 0;
                long triggerTimeout = 0;
                long timeToLive = 0;
                boolean active = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            packageName = o_2.t(parcel, header);
                            break;
                        case '\u0003':
                            origin = o_2.t(parcel, header);
                            break;
                        case '\u0004':
                            clientInfo = (ClientInfo) o_2.s(parcel, header, ClientInfo.CREATOR);
                            break;
                        case '\u0005':
                            creationTime = o_2.L(parcel, header);
                            break;
                        case '\u0006':
                            active = o_2.E(parcel, header);
                            break;
                        case '\u0007':
                            triggerName = o_2.t(parcel, header);
                            break;
                        case '\b':
                            timeoutEntry = (ActionEntry) o_2.s(parcel, header, ActionEntry.CREATOR);
                            break;
                        case '\t':
                            triggerTimeout = o_2.L(parcel, header);
                            break;
                        case '\n':
                            triggeredEntry = (ActionEntry) o_2.s(parcel, header, ActionEntry.CREATOR);
                            break;
                        case '\u000b':
                            timeToLive = o_2.L(parcel, header);
                            break;
                        case '\f':
                            expiredEntry = (ActionEntry) o_2.s(parcel, header, ActionEntry.CREATOR);
                            break;
                        default:
                            o_2.P(parcel, header);
                            break;
                    }
                }
                o_2.y(parcel, end);
                return new EventRecord(packageName, origin, clientInfo, creationTime, active, triggerName, timeoutEntry, triggerTimeout, triggeredEntry, timeToLive, expiredEntry);
            }
            case 26: {
                int end = o_2.R(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0001') {
                        o_2.P(parcel, header);
                    } else {
                        bundle = o_2.p(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new BundleWrapper(bundle);
            }
            case 27: {
                int end = o_2.R(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0002') {
                        o_2.P(parcel, header);
                    } else {
                        bundle = o_2.p(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new BundleHolder(bundle);
            }
            case 28: {
                int end = o_2.R(parcel);
                String name = null;
                BundleHolder bundleHolder = null;
                String origin = null;
                long time = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                if (fieldId != '\u0005') {
                                    o_2.P(parcel, header);
                                } else {
                                    time = o_2.L(parcel, header);
                                }
                            } else {
                                origin = o_2.t(parcel, header);
                            }
                        } else {
                            bundleHolder = (BundleHolder) o_2.s(parcel, header, BundleHolder.CREATOR);
                        }
                    } else {
                        name = o_2.t(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new ActionEntry(name, bundleHolder, origin, time);
            }
            default: {
                int end = o_2.R(parcel);
                String name = null;
                long value = 0;
                int kind = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                o_2.P(parcel, header);
                            } else {
                                kind = o_2.K(parcel, header);
                            }
                        } else {
                            value = o_2.L(parcel, header);
                        }
                    } else {
                        name = o_2.t(parcel, header);
                    }
                }
                o_2.y(parcel, end);
                return new DataSnapshot(value, name, kind);
            }
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new StatusResult[size];
            case 1:
                return new BooleanFlags[size];
            case 2:
                return new AvailabilityEntry[size];
            case 3:
                return new StrokeData[size];
            case 4:
                return new GoogleMapOptions[size];
            case 5:
                return new CameraPosition[size];
            case 6:
                return new StreetViewOptions[size];
            case 7:
                return new CircleOptions[size];
            case 8:
                return new TileData[size];
            case 9:
                return new GroundOverlayOptions[size];
            case 10:
                return new LatLngQuad[size];
            case 11:
                return new Cap[size];
            case 12:
                return new HeatmapOptions[size];
            case 13:
                return new LatLngBounds[size];
            case 14:
                return new LatLng[size];
            case 15:
                return new StringWrapper[size];
            case 16:
                return new MarkerOptions[size];
            case 17:
                return new PatternItem[size];
            case 18:
                return new InfoWindowData[size];
            case 19:
                return new PolylineOptions[size];
            case 20:
                return new TileOverlayHolder[size];
            case 21:
                return new StreetViewPanoramaCamera[size];
            case 22:
                return new StreetViewPanoramaLink[size];
            case 23:
                return new StreetViewPanoramaLocation[size];
            case 24:
                return new FloatPair[size];
            case 25:
                return new EventRecord[size];
            case 26:
                return new BundleWrapper[size];
            case 27:
                return new BundleHolder[size];
            case 28:
                return new ActionEntry[size];
            default:
                return new DataSnapshot[size];
        }
    }
}
