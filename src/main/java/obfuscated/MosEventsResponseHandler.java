package obfuscated;

/**
 * This class gets call and floor events and decides what responses (acknowledgements & requests) to send back through the MOS server.
 * 
 */
public class MosEventsResponseHandler {

  /**
   * Singleton pattern class definition
   */
  public static final MosEventsResponseHandler INSTANCE = new MosEventsResponseHandler();

  /**
   * Get singleton instance of this class
   * 
   * @return singleton MosEventsResponseHandler object
   */
  public static MosEventsResponseHandler getInstance() {
    return INSTANCE;
  } /* END getInstance() */

  /**
   * Flag signifying that the floor is held.
   */
  public static boolean floorHeld = false;

  /**
   * handleOutgoingCallEvent -- Method to handle mobile-originated calls.
   * 
   * @param eType - either CallType.ENUM_PRE_ARRANGED_GROUP_CALL or CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL
   * @param outgoingResult - A MosEventResult object indicating the result or reason for failure of the outgoing call
   */
  public void handleOutgoingCallEvent(CallType eType, MosEventResult outgoingResult) {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    // When the server is missing, each handler logs and drops the event, and no ack or request is
    // sent.
    MosBluetoothServer mosServer = MosBluetoothServer.getInstance();
    if (mosServer == null) {
      AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "----- handleMosOutgoingCallEvent() >> mosServer is null; Aborting!");
      return;
    }

    // On failure the ack carries the failure result and is sent at once on the caller's thread,
    // with no traversal and no delay. Call types other than these two get no ack.
    if (outgoingResult != MosEventResult.MOS_EVENT_SUCCESS) {
      if (eType == CallType.ENUM_PRE_ARRANGED_GROUP_CALL) {
        mosServer.sendAck(MosAckType.GROUP_CALL_ACK, outgoingResult);
      } else if (eType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL) {
        mosServer.sendAck(MosAckType.PRIVATE_CALL_ACK, outgoingResult);
      }
      return;
    }

    // floorHeld is static and shared. Clearing it here stops a flag left from an earlier call from
    // triggering a burst end request on the first idle event.
    floorHeld = false;

    /* Start thread that requests traversal and then sends the Ack to the Source device */
    new Thread() {
      @Override
      public void run() {
        // Runs on its own thread so the traversal callbacks and the sleep do not block the caller.
        Thread.currentThread().setName("handleMosOutgoingCallEvent Thread");

        /* Request CallScreen and Tab Traversal from the CDE interface */
        CdeInterface cdeInterface = (CdeInterface) ServiceLocator.getInstance().getService(ServiceKey.ENUM_CDE_INTERFACE);
        // Without the CDE interface, traversal is skipped but the ack is still sent.
        if (cdeInterface != null) {
          cdeInterface.invokeCallback(CallbackType.ENUM_CALLABLE_SCREEN_TRAVERSAL);
          cdeInterface.invokeCallback(CallbackType.ENUM_TAB_TRAVERSAL);
        }

        /* Wait before sending the acknowledgement */
        AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "Adding PW delay of" + MosBluetoothServer.serverPort
            + " msec before sending Source Acknowledgement ");
        try {
          // Sleeps for MosBluetoothServer.serverPort milliseconds, the value the log line reports
          // as the delay.
          Thread.sleep(MosBluetoothServer.serverPort);
        } catch (InterruptedException e) {
          // An interrupted sleep only prints the trace; the ack is still sent, just earlier.
          e.printStackTrace();
        }

        /* Send back "Source Acknowledgement" */
        if (eType == CallType.ENUM_PRE_ARRANGED_GROUP_CALL) {
          mosServer.sendAck(MosAckType.GROUP_CALL_ACK, MosEventResult.MOS_EVENT_SUCCESS);
        } else if (eType == CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL) {
          mosServer.sendAck(MosAckType.PRIVATE_CALL_ACK, MosEventResult.MOS_EVENT_SUCCESS);
        }
      }
    }.start();
  } /* END handleOutgoingCallEvent() */

  /**
   * handleMosFloorStatusEvent -- Method to handle changes in floor status
   * 
   * @param floorStatusType - ENUM_FLOOR_GRANTED, ENUM_FLOOR_TAKEN, or ENUM_FLOOR_IDLE
   */
  public void handleFloorStatusEvent(FloorStatus floorStatusType) {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    MosBluetoothServer mosServer = MosBluetoothServer.getInstance();
    if (mosServer == null) {
      AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "----- handleMosFloorStatusEvent() >> mosServer is null; Aborting!");
      return;
    }

    // Granted sends a talk permit request. Taken only marks the floor held, so a later idle event
    // still produces a burst end request.
    if (floorStatusType == FloorStatus.ENUM_FLOOR_GRANTED) {
      floorHeld = true;
      mosServer.sendRequest(MosRequestType.TALK_PERMIT_REQ);
    } else if (floorStatusType == FloorStatus.ENUM_FLOOR_TAKEN) {
      floorHeld = true;
    } else if (floorStatusType == FloorStatus.ENUM_FLOOR_IDLE) {
      // The burst end request goes out only when the floor was held, so repeated idle events send
      // it once.
      if (floorHeld == true) {
        mosServer.sendRequest(MosRequestType.TALK_BUSRT_END_REQ);
      }

      floorHeld = false;
    }
  } /* END handleFloorStatusEvent() */

  /**
   * handleMosAcquireFloorEvent -- Method to acknowledge a floor request
   */
  public void handleAcquireFloorEvent() {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    MosBluetoothServer mosServer = MosBluetoothServer.getInstance();
    if (mosServer == null) {
      AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "----- handleMosAcquireFloorEvent() >> mosServer is null; Aborting!");
      return;
    }

    /* Send back "Floor requested Acknowledgement" */
    mosServer.sendAck(MosAckType.FLOOR_REQUESTED_ACK, MosEventResult.MOS_EVENT_SUCCESS);
  } /* END handleAcquireFloorEvent() */

  /**
   * handleCallConnectedEvent() -- Method to handle when a call is connected. Sends a talk permit request when the calls interface reports the floor,
   * otherwise marks the floor as held.
   */
  public void handleCallConnectedEvent() {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    MosBluetoothServer mosServer = MosBluetoothServer.getInstance();
    if (mosServer == null) {
      AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "----- handleMosCallConnectedEvent() >> mosServer is null; Aborting!");
      return;
    }

    CallsInterface callsInterface = (CallsInterface) ServiceLocator.getInstance().getService(ServiceKey.ENUM_CALLS_INTERFACE);
    // Mirrors the granted case; without the floor only the flag is set, through markFloorHeld,
    // which checks the metrico setting again.
    if (callsInterface.hasFloor() == true) {
      floorHeld = true;
      mosServer.sendRequest(MosRequestType.TALK_PERMIT_REQ);
    } else {
      markFloorHeld();
    }
  } /* END handleCallConnectedEvent() */

  /**
   * reset the floor held state.
   */
  public void resetFloorState() {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    // Only clears the flag; nothing is sent to the server.
    floorHeld = false;
  } /* END resetFloorState() */

  /**
   * handleMosCallEndedEvent -- Method to handle when a call is ended
   */
  public void handleCallEndedEvent() {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    MosBluetoothServer mosServer = MosBluetoothServer.getInstance();
    if (mosServer == null) {
      AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "----- handleMosCallEndedEvent() >> mosServer is null; Aborting!");
      return;
    }

    /* Send back "End Call Acknowledgement" */
    mosServer.sendAck(MosAckType.END_CALL_ACK, MosEventResult.MOS_EVENT_SUCCESS);
  } /* END handleCallEndedEvent() */

  /**
   * handleMosChannelSwitchRequest -- Method used to acknowledge channel switch requests
   */
  public void handleChannelSwitchRequest() {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    MosBluetoothServer mosServer = MosBluetoothServer.getInstance();
    if (mosServer == null) {
      AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "----- handleMosChannelSwitchRequest() >> mosServer is null; Aborting!");
      return;
    }
    mosServer.sendAck(MosAckType.CHANNEL_SWITCH_REQUEST_ACK, MosEventResult.MOS_EVENT_SUCCESS);
  } /* END handleChannelSwitchRequest() */

  /**
   * handleFirstPacketReceived() -- Method to notify that the first packet has been received
   */
  public void handleFirstPacketReceived() {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    MosBluetoothServer mosServer = MosBluetoothServer.getInstance();
    if (mosServer == null) {
      AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "----- handleMosFirstPacketReceived() >> mosServer is null; Aborting!");
      return;
    }

    /* Send back "First Packet Received" request */
    mosServer.sendRequest(MosRequestType.FIRST_PACKET_RECEIVED_REQ);
  } /* END handleFirstPacketReceived() */

  /**
   * mark that the channel is held so that a burst end request is sent.
   */
  public void markFloorHeld() {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    // Sets the flag only; the burst end request follows on the next idle floor status.
    floorHeld = true;
  } /* END markFloorHeld() */

  /**
   * handleNetworkRoundTrip() -- Method to acknowledge a Network Round Trip message
   */
  public void handleNetworkRoundTrip() {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    MosBluetoothServer mosServer = MosBluetoothServer.getInstance();
    if (mosServer == null) {
      AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "----- handleMosNetworkRoundTrip() >> mosServer is null; Aborting!");
      return;
    }

    /* Send back "Network Round Trip Acknowledgement" */
    mosServer.sendAck(MosAckType.NETWORK_ROUND_TRIP_ACK, MosEventResult.MOS_EVENT_SUCCESS);
  } /* END handleNetworkRoundTrip() */

  /**
   * handleMosReleaseFloorEvent() -- Acknowledges a floor release
   */
  public void handleReleaseFloorEvent() {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    MosBluetoothServer mosServer = MosBluetoothServer.getInstance();
    if (mosServer == null) {
      AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "----- handleMosReleaseFloorEvent() >> mosServer is null; Aborting!");
      return;
    }

    /* Send back "Floor Release Ack" message */
    mosServer.sendAck(MosAckType.FLOOR_RELEASE_ACK, MosEventResult.MOS_EVENT_SUCCESS);
  } /* END handleReleaseFloorEvent() */

  /**
   * handleMosSelectFirstPtxContact() -- Acknowledges selection of the first PTX contact
   */
  public void handleSelectFirstPtxContact() {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    MosBluetoothServer mosServer = MosBluetoothServer.getInstance();
    if (mosServer == null) {
      AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "----- handleMosSelectFirstPtxContact() >> mosServer is null; Aborting!");
      return;
    }

    /* Send back "Select First PTX Contact" message */
    mosServer.sendAck(MosAckType.SELECT_FIRST_PTX_CONTACT_ACK, MosEventResult.MOS_EVENT_SUCCESS);
  } /* END handleSelectFirstPtxContact() */

  /**
   * handleMosSendPtxText() -- Acknowledges sending of a PTX text
   */
  public void handleSendPtxText() {
    /* Check if MOS metrico is disabled then do nothing */
    if (GlobalSettingsAgent.getInstance().getMetricoSupport() != 1) {
      return;
    }

    MosBluetoothServer mosServer = MosBluetoothServer.getInstance();
    if (mosServer == null) {
      AppLogger.debug("com.mos.bluetooth.MOSEventsResponseHandler", "----- handleMosSendPtxText() >> mosServer is null; Aborting!");
      return;
    }

    /* Send back "PTX Text" message */
    mosServer.sendAck(MosAckType.SEND_PTX_TEXT_ACK, MosEventResult.MOS_EVENT_SUCCESS);
  } /* END handleSendPtxText() */
}
