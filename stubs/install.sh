#!/bin/bash
# Installs the stand-ins for the cluster management product's dsh, dshbak and
# dshservice into /opt/csm, used so the library can run here: commands run
# locally instead of on remote hosts. Run as root; safe to run again.
set -e
here="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
mkdir -p /opt/csm
cp -R "$here/csm/." /opt/csm/
chmod 755 /opt/csm/bin/dsh /opt/csm/bin/dshbak /opt/csm/csmbin/dshservice
